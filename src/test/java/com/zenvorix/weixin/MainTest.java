/*
 * Drives MainActivity and CollectActivity under Robolectric against the BackendServer that setUp
 * obtains, with each test starting logged in as oid_1001 through two preference keys. Helpers lay
 * a view out at 480 by 4000 pixels so a RecyclerView binds its rows, then read a row's title,
 * click it and return the activity it started. Other helpers walk the view tree for pager titles
 * and pick a child fragment by its typeId argument. Most tests call main() first, which builds the
 * activity and waits until the home and video tabs each show three type titles. They then check
 * which tab is shown, what a list holds, the parameters the server last received and which screen
 * a tap opens.
 */
package com.zenvorix.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.activity.collect.CollectActivity;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.activity.web.DoWebViewActivity;
import com.zenvorix.weixin.activity.web.OtherWebDetailActivity;
import com.zenvorix.weixin.activity.web.WebDetailActivity;
import com.zenvorix.weixin.adapter.holder.ArticleRightHolder;
import com.zenvorix.weixin.adapter.holder.ArticleThreeHolder;
import com.zenvorix.weixin.adapter.holder.ArticleVideoHolder;
import com.zenvorix.weixin.adapter.holder.MineMenuHolder;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.bean.PageRefreshEvent;
import com.zenvorix.weixin.net.AppUrl;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.response.ArtVideoListResponse;
import com.zenvorix.weixin.utils.AndroidJsUtils;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.PrefUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The main screen, its video and quest tabs, the type lists and the collect list. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Set in setUp; tests read its base URL, its log of call names and the last parameters sent
     * under a name.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.use();
        // Screens read these preferences when they load, so tests needing another user call login
        // again before building an activity.
        login("oid_1001", "100001");
    }

    /**
     * Writes the two keys that make the app treat a user as logged in; the quest test shows a
     * later reload picks up new values.
     */
    private static void login(String openid, String usercode) {
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), openid);
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getUserCodeKey(), usercode);
    }

    /**
     * Returns an empty string for a key never written, so callers test isEmpty rather than null.
     */
    private static String pref(String key) {
        return PrefUtils.getString(MyApplication.mappContext, key, "");
    }

    /**
     * Robolectric does not lay views out by itself; a fixed exact size makes a RecyclerView create
     * and bind holders for the rows that fit, and laying a list out again is what lets it reach
     * its end and load more.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        layout(list);
        // Null when no holder is bound at that position after the layout.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView list, int position) {
        // Video, article and collect rows all expose their title under article_title_text.
        return ((TextView) row(list, position).itemView.findViewById(R.id.article_title_text)).getText().toString();
    }

    private static Intent tap(Activity host, RecyclerView list, int position) {
        // Clicks the row's article_item_layout; the returned Intent is null if the click started
        // no activity.
        row(list, position).itemView.findViewById(R.id.article_item_layout).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Depth-first search adding each view of the given type to out; a view that matches is not
     * searched further.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static List<SimplePagerTitleView> titles(Fragment typeTab) {
        // The titles of the type indicator in the home or video tab, in on-screen order; their
        // count is how tests tell that the type list has loaded.
        return find(typeTab.getView().findViewById(R.id.video_mi_art_type), SimplePagerTitleView.class, new ArrayList<>());
    }

    /**
     * Returns the view of the child fragment whose typeId argument matches, or null while that
     * page has no view, so callers check for null inside idleUntil.
     */
    private static RecyclerView page(Fragment parent, String typeId) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && typeId.equals(f.getArguments().getString("typeId"))) {
                return (RecyclerView) f.getView();
            }
        }
        return null;
    }

    private static Fragment tab(MainActivity main, int index) {
        // The four main tabs are found by the tags tab0 to tab3.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** The one tab shown (首页 0, 视频 1, 任务 2, 我的 3). */
    private static int shownTab(MainActivity main) {
        // Collects the tabs that are not hidden; the assertion fails unless exactly one is shown.
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (!tab(main, i).isHidden()) {
                shown.add(i);
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Gives a wrong call time to arrive. */
    private static void settle() throws Exception {
        // A real sleep, so a request sent over the network has time to reach the server before its
        // call log is read.
        Thread.sleep(300);
        Backend.idleUntil(() -> true);
    }

    private static ActivityController<MainActivity> main() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs create, start and resume; three titles on both the home and the video tab
        // means both type lists came back from the server.
        Backend.idleUntil(() -> titles(tab(c.get(), 0)).size() == 3 && titles(tab(c.get(), 1)).size() == 3);
        return c;
    }

    @Test
    public void mainScreenLoadsTheMenuAndBringsTheNamedTabForward() throws Exception {
        // Reset to 0 so the assertion below shows that loading the menu sets it to 1.
        MyApplication.Companion.setNewUserTaskWebDetailShowGuide(0);
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        // The quest URL is stored once the menu answer arrives, as the server's base URL plus
        // quest.html.
        Backend.idleUntil(() -> !pref(AppConfig.instance.getQuestUrlKey()).isEmpty());
        assertEquals(server.baseUrl() + "quest.html", pref(AppConfig.instance.getQuestUrlKey()));
        assertEquals(1, MyApplication.Companion.getNewUserTaskWebDetailShowGuide());
        assertEquals("分享文章给好友，领取/1元/新手红包|分享到微信好友或朋友圈即可领取", MyApplication.Companion.getNewUserTaskWebDetailGuideText());
        assertEquals(0, shownTab(a));

        // The quest page's "button" bridge names the tabs by their place; a higher number is the last.
        int[][] steps = {{1, 1}, {0, 0}, {4, 3}, {2, 2}};
        // Each pair is the bridge argument and the tab expected; 4 is past the last index and
        // shows tab 3. The bridge starts MainActivity again instead of switching directly, so each
        // intent is handed back through newIntent.
        for (int[] step : steps) {
            new AndroidJsUtils(a, a, true).button(step[0]);
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            c.newIntent(intent);
            assertEquals(step[1], shownTab(a));
        }
        // A btn extra that is not a number leaves tab 2, the one shown last, in place.
        c.newIntent(new Intent(a, MainActivity.class).putExtra("btn", "x"));
        assertEquals(2, shownTab(a));
        // A bottom-bar click switches tabs without starting an activity.
        a.findViewById(R.id.main_tab_video).performClick();
        assertEquals(1, shownTab(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void videoTabShowsTheTypesAndTheGridSwitchesThePager() throws Exception {
        MainActivity a = main().get();
        Fragment video = tab(a, 1);
        List<SimplePagerTitleView> titles = titles(video);
        assertEquals("热门", titles.get(0).getText().toString());
        assertEquals("音乐", titles.get(2).getText().toString());
        // The selected title is black and the others #999999, so the colours show which page the
        // indicator follows.
        assertEquals(Color.BLACK, titles.get(0).getCurrentTextColor());
        // The type list is kept in preferences as JSON, which the fallback test relies on.
        assertTrue(pref(AppConfig.instance.getVideoTypeDataKey()).contains("\"art_typeid\":\"13\""));
        ViewPager pager = video.getView().findViewById(R.id.video_vp_content);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        assertEquals(Color.BLACK, titles.get(1).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), titles.get(0).getCurrentTextColor());

        video.getView().findViewById(R.id.video_image_art_type_more).performClick();
        // The more button opens a PopupWindow with a grid of the same three types; the
        // application's latest popup is that window.
        View grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView types = grid.findViewById(R.id.rv_pop_listview);
        layout(types);
        assertEquals(3, types.getAdapter().getItemCount());
        TextView music = types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_pop_type_name);
        assertEquals("音乐", music.getText().toString());
        // Tapping the third entry moves the pager to index 2, and the indicator follows.
        music.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.BLACK, titles.get(2).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), titles.get(1).getCurrentTextColor());
    }

    @Test
    public void videoTypesFallBackToTheStoredOnesWhenTheStandInIsUnreachable() throws Exception {
        // Binding port 0 and closing the socket at once leaves a local port with nothing
        // listening, so every call fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            AppUrl.APP_URL = "http://127.0.0.1:" + s.getLocalPort() + "/zfb/minfo/call.action";
        }
        // init() comes after the URL change so the shared client is set up with the unreachable
        // address.
        ApiHttpClient.getInstance().init();
        MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home, video and mine tabs each tell why.
        Backend.idleUntil(() -> ShadowToast.shownToastCount() == 3);
        // The reason is whatever follows the first ": " of a toast; reading it from the latest
        // toast keeps the video check independent of the exact exception text.
        String why = ShadowToast.getTextOfLatestToast().split(": ", 2)[1];
        assertTrue(ShadowToast.showedToast("获取视频标题失败: " + why));
        // With nothing stored and no answer, the video tab shows no titles.
        assertEquals(0, titles(tab(none, 1)).size());

        // Two types saved in the JSON shape the app stores; a new activity, still unable to reach
        // the server, shows these instead.
        PrefUtils.putString(MyApplication.mappContext, AppConfig.instance.getVideoTypeDataKey(),
                "[{\"art_typeid\":\"12\",\"art_typename\":\"搞笑\"},{\"art_typeid\":\"13\",\"art_typename\":\"音乐\"}]");
        MainActivity stored = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.idleUntil(() -> titles(tab(stored, 1)).size() == 2);
        assertEquals("音乐", titles(tab(stored, 1)).get(1).getText().toString());
    }

    @Test
    public void videoListsShowTheirRowsLoadMoreAtTheEndAndOpenTheTappedItem() throws Exception {
        // Videos (VideoFragmentContent in the video tab): type 11 has 3, type 13 eleven.
        MainActivity a = main().get();
        a.findViewById(R.id.main_tab_video).performClick();
        Fragment video = tab(a, 1);
        // The pager creates the page for type 11, which fills with the three videos of page 1.
        Backend.idleUntil(() -> page(video, "11") != null && page(video, "11").getAdapter().getItemCount() == 3);
        RecyclerView hot = page(video, "11");
        assertTrue(row(hot, 0) instanceof ArticleVideoHolder);
        assertEquals("航拍长江大桥", title(hot, 0));
        // A video row opens WebDetailActivity on its article page, with articleID repeated in the
        // query and more parameters after it.
        Intent open = tap(a, hot, 1);
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("loadUrl").startsWith(server.baseUrl() + "art/2002.html?articleID=2002&"));

        ((ViewPager) video.getView().findViewById(R.id.video_vp_content)).setCurrentItem(2);
        Backend.idleUntil(() -> page(video, "13") != null && page(video, "13").getAdapter().getItemCount() == 10);
        RecyclerView music = page(video, "13");
        // Laying the list out again brings its end into view, so it asks for page 2 and gains the
        // eleventh video.
        layout(music);
        Backend.idleUntil(() -> music.getAdapter().getItemCount() == 11);
        assertTrue(server.lastPars("VIDEO_LIST").matches(".*\"art_type\":\"13\".*\"page\":\"2\".*"));
        // Three videos are no "more than 6", and a short page is the last: neither asks again.
        layout(hot);
        layout(music);
        settle();
        // The VIDEO_LIST count is still four after the extra layouts and the settle, which shows
        // neither list asked again.
        assertEquals(4, server.calls().stream().filter("VIDEO_LIST"::equals).count());

    }

    @Test
    public void homeTabListsTheArticlesAndGoesOnAfterTheCachedLastRequest() throws Exception {
        // Type 1 (推荐) has eleven articles: ten, then the rest after the last one shown.
        MainActivity a = main().get();
        assertEquals(0, shownTab(a));
        Fragment home = tab(a, 0);
        assertEquals("推荐", titles(home).get(0).getText().toString());
        assertTrue(pref(AppConfig.instance.getArticleTypeDataKey()).contains("\"art_typename\":\"生活\""));
        // Type 1 fills ten rows from its first page.
        Backend.idleUntil(() -> page(home, "1") != null && page(home, "1").getAdapter().getItemCount() == 10);
        RecyclerView list = page(home, "1");
        // Rows 0 and 1 use different holder classes, so the adapter picks a holder per article.
        assertTrue(row(list, 0) instanceof ArticleRightHolder);
        assertTrue(row(list, 1) instanceof ArticleThreeHolder);
        assertEquals("三张图看懂今年的城市新变化", title(list, 1));
        // The cached last request per type holds the filter_id of the last article loaded: 1015
        // after the first ten, 1016 once the eleventh arrives.
        ArtVideoListResponse.LastReqBean last = MyApplication.Companion.getCacheArtTypeById("1").get(0);
        assertEquals("1015", last.getFilter_id());
        // The next ART_LIST request has to send this cached entry back as last_req, with the same
        // req_time.
        String sent = "\"last_req\":{\"art_type\":\"1\",\"filter_id\":\"1015\",\"req_time\":\"" + last.getReq_time() + "\"}";

        layout(list);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(server.lastPars("ART_LIST").contains(sent));
        assertEquals("秋季赏叶好去处", title(list, 10));
        assertEquals("1016", MyApplication.Companion.getCacheArtTypeById("1").get(0).getFilter_id());
        // Article rows open OtherWebDetailActivity, while video rows open WebDetailActivity.
        Intent open = tap(a, list, 2);
        assertEquals(OtherWebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("loadUrl").startsWith(server.baseUrl() + "art/1003.html?articleID=1003&"));
    }

    @Test
    public void mineTabShowsTheUsersMenuOpensItsLinksAndTheCollectList() throws Exception {
        // oid_1002's menu has two entries, the first with a red dot and the second without.
        login("oid_1002", "100002");
        MainActivity a = main().get();
        a.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(3, shownTab(a));
        View mine = tab(a, 3).getView();
        RecyclerView grid = mine.findViewById(R.id.mine_menu_list);
        Backend.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        // oid_1002 has tasks left and has opened the red packet.
        MineMenuHolder tasks = (MineMenuHolder) row(grid, 0);
        assertEquals("任务大厅", tasks.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, tasks.getRedDotView().getVisibility());
        assertEquals(View.GONE, ((MineMenuHolder) row(grid, 1)).getRedDotView().getVisibility());
        // The icon arrives asynchronously, so the wait is on its drawable.
        Backend.idleUntil(() -> tasks.getIconView().getDrawable() != null);

        // The tasks entry opens DoWebViewActivity on the stored quest URL.
        tasks.getItemLayout().performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.baseUrl() + "quest.html", link.getStringExtra("loadUrl"));
        mine.findViewById(R.id.mine_collect).performClick();
        assertEquals(CollectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOffersTheRecommendedArticlesAndLeavesEveryScreenOnExit() throws Exception {
        MainActivity a = main().get();
        // An unrelated second activity, used to show that confirming exit finishes it as well as
        // MainActivity.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Null as the old dialog accepts the first one that appears.
        AlertDialog dialog = exitDialog(a, null);
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        // oid_1001's three most-read articles not collected.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("新款手机续航实测", ((ArticleRightHolder) row(list, 0)).getTitleText().getText().toString());
        ArticleThreeHolder three = (ArticleThreeHolder) row(list, 1);
        assertEquals("2980阅读", three.getReadCountText().getText().toString());
        // Row 1's price text is a Spanned: a red ForegroundColorSpan from index 3 to one before
        // the end and a single StyleSpan, while row 2's first nine characters carry no StyleSpan.
        Spanned bold = (Spanned) three.getPriceText().getText();
        ForegroundColorSpan red = bold.getSpans(0, bold.length(), ForegroundColorSpan.class)[0];
        assertEquals(3, bold.getSpanStart(red));
        assertEquals(bold.length() - 1, bold.getSpanEnd(red));
        assertEquals(1, bold.getSpans(0, bold.length(), StyleSpan.class).length);
        ArticleRightHolder right = (ArticleRightHolder) row(list, 2);
        assertEquals(0, ((Spanned) right.getPriceText().getText()).getSpans(0, 9, StyleSpan.class).length);
        // 1014 has no picture: a recycled row that showed one is cleared.
        ArticleRightHolder first = (ArticleRightHolder) row(list, 0);
        // Waits for row 0's picture, rebinds that holder to position 2, whose article has none,
        // then binds it back to 0 to leave the list as it was.
        Backend.idleUntil(() -> first.getImageView().getDrawable() != null);
        list.getAdapter().bindViewHolder(first, 2);
        assertNull(first.getImageView().getDrawable());
        list.getAdapter().bindViewHolder(first, 0);

        // Tapping a recommended article dismisses the dialog and opens WebDetailActivity on its
        // page.
        right.getItemLayout().performClick();
        assertFalse(dialog.isShowing());
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("loadUrl").startsWith(server.baseUrl() + "art/1014.html"));

        // The earlier dialog was dismissed, so each step presses back for a new one.
        dialog = exitDialog(a, dialog);
        // The negative button only closes the dialog; MainActivity stays.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog cancelled = dialog;
        Backend.idleUntil(() -> !cancelled.isShowing());
        assertFalse(a.isFinishing());
        // The positive button finishes MainActivity and the other activity built above.
        exitDialog(a, dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> a.isFinishing() && other.isFinishing());

        // Without an answer back leaves at once.
        MainActivity b = main().get();
        server.stop();
        b.onBackPressed();
        Backend.idleUntil(b::isFinishing);
    }

    /** Presses back and waits for a new exit dialog. */
    private static AlertDialog exitDialog(MainActivity a, Dialog old) throws Exception {
        a.onBackPressed();
        // Compared by identity with old, so a dialog that is still the latest is not returned
        // twice.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void questTabLoadsItsPageWithTheCookieAndReloadsOnItsTag() throws Exception {
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        String quest = server.baseUrl() + "quest.html";
        // Waits until the quest tab has a view and its WebView last loaded the quest page.
        Backend.idleUntil(() -> tab(a, 2).getView() != null
                && quest.equals(shadowOf((WebView) tab(a, 2).getView().findViewById(R.id.quest_web)).getLastLoadedUrl()));
        WebView web = tab(a, 2).getView().findViewById(R.id.quest_web);
        // The cookie for the quest URL carries the openid followed by !android!.
        assertTrue(CookieManager.getInstance().getCookie(quest).contains("openid=oid_1001!android!"));

        // Loading about:blank first makes a reload visible: only a PageRefreshEvent tagged quest
        // reloads, one tagged mine leaves the page.
        web.loadUrl("about:blank");
        EventBus.getDefault().post(new PageRefreshEvent("mine"));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        EventBus.getDefault().post(new PageRefreshEvent("quest"));
        assertEquals(quest, shadowOf(web).getLastLoadedUrl());
        // Another user logs in: the reload carries their id.
        login("oid_1002", "100002");
        EventBus.getDefault().post(new PageRefreshEvent("quest"));
        assertTrue(CookieManager.getInstance().getCookie(quest).contains("openid=oid_1002!android!"));

        // An article URL with bfzyap=1 opens WebDetailActivity and one without opens
        // DoWebViewActivity, both returning true; the quest page returns false and starts nothing.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "art/1001.html?bfzyap=1"));
        assertEquals(WebDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "art/1004.html"));
        assertEquals(DoWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(web, quest));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The page finishes loading after the screen is gone.
        c.pause().stop().destroy();
        // The callbacks run after destroy; the test passes as long as neither throws.
        client.onPageStarted(web, quest, null);
        client.onPageFinished(web, quest);
    }

    @Test
    public void collectListPagesOnThePullAndOpensTheTappedItem() throws Exception {
        // oid_1002 has twelve collected items: ten on page 1 and two on page 2.
        login("oid_1002", "100002");
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.collect_list_view);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("春天到了，公园里的花都开了", title(list, 0));

        View spring = a.findViewById(R.id.collect_spring_view);
        long t = SystemClock.uptimeMillis();
        // A drag from y 900 up to y 300 is a pull-up on the spring view, which loads the next
        // page.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // The page request is JSON with the openid and page 2.
        assertEquals("{\"openid\":\"oid_1002\",\"page\":2}", server.lastPars("COLLECT_LIST"));

        // Row 3 of the collect list opens DoWebViewActivity.
        assertEquals(DoWebViewActivity.class.getName(), tap(a, list, 3).getComponent().getClassName());
    }

    @Test
    public void collectListWithoutNetworkToastsAndAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.mappContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen's connectivity check fails, so it toasts and never
        // calls COLLECT_LIST.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CollectActivity.class).setup();
        settle();
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("COLLECT_LIST"));
    }
}
