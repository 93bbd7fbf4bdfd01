package com.zenvorix.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.activity.collect.CollectActivity;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.activity.web.DoWebViewActivity;
import com.zenvorix.weixin.activity.web.OtherWebDetailActivity;
import com.zenvorix.weixin.activity.web.WebDetailActivity;
import com.zenvorix.weixin.adapter.ArticleTypePagerAdapter;
import com.zenvorix.weixin.adapter.holder.ArticleRightHolder;
import com.zenvorix.weixin.adapter.holder.ArticleThreeHolder;
import com.zenvorix.weixin.adapter.holder.ArticleVideoHolder;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.bean.PageRefreshEvent;
import com.zenvorix.weixin.net.AppUrl;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.response.ArticleVideoTypeResponse;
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
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The main screen, its video and quest tabs, the type lists and the collect list. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.use();
        login("oid_1001", "100001");
    }

    private static void login(String openid, String usercode) {
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), openid);
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getUserCodeKey(), usercode);
    }

    private static String pref(String key) {
        return PrefUtils.getString(MyApplication.mappContext, key, "");
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.article_title_text)).getText().toString();
    }

    private static Intent tap(Activity host, RecyclerView list, int position) {
        row(list, position).itemView.findViewById(R.id.article_item_layout).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static void collectTitles(View v, List<SimplePagerTitleView> out) {
        if (v instanceof SimplePagerTitleView) {
            out.add((SimplePagerTitleView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTitles(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<SimplePagerTitleView> titles(Fragment video) {
        List<SimplePagerTitleView> out = new ArrayList<>();
        collectTitles(video.getView().findViewById(R.id.video_mi_art_type), out);
        return out;
    }

    private static RecyclerView page(Fragment parent, String typeId) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && typeId.equals(f.getArguments().getString("typeId"))) {
                return (RecyclerView) f.getView();
            }
        }
        return null;
    }

    private static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    private static int shownTab(MainActivity main) {
        assertTrue(tab(main, 0).isHidden() != tab(main, 1).isHidden());
        return tab(main, 0).isHidden() ? 1 : 0;
    }

    /** Gives a wrong call time to arrive. */
    private static void settle() throws Exception {
        Thread.sleep(300);
        Backend.idleUntil(() -> true);
    }

    private static ActivityController<MainActivity> main() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.idleUntil(() -> titles(tab(c.get(), 0)).size() == 3);
        return c;
    }

    @Test
    public void mainScreenLoadsTheMenuAndBringsTheNamedTabForward() throws Exception {
        MyApplication.Companion.setNewUserTaskWebDetailShowGuide(0);
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        Backend.idleUntil(() -> !pref(AppConfig.instance.getQuestUrlKey()).isEmpty());
        assertEquals(server.baseUrl() + "quest.html", pref(AppConfig.instance.getQuestUrlKey()));
        assertEquals(1, MyApplication.Companion.getNewUserTaskWebDetailShowGuide());
        assertEquals("分享文章给好友，领取/1元/新手红包|分享到微信好友或朋友圈即可领取", MyApplication.Companion.getNewUserTaskWebDetailGuideText());
        assertEquals(0, shownTab(a));

        // The quest page's "button" bridge names the tabs; "4" is the quest tab's place in a longer bar.
        int[][] steps = {{1, 1}, {0, 0}, {4, 1}};
        for (int[] step : steps) {
            new AndroidJsUtils(a, a, true).button(step[0]);
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            c.newIntent(intent);
            assertEquals(step[1], shownTab(a));
        }
        c.newIntent(new Intent(a, MainActivity.class).putExtra("btn", "x"));
        assertEquals(1, shownTab(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void videoTabShowsTheTypesAndTheGridSwitchesThePager() throws Exception {
        MainActivity a = main().get();
        Fragment video = tab(a, 0);
        List<SimplePagerTitleView> titles = titles(video);
        assertEquals("热门", titles.get(0).getText().toString());
        assertEquals("音乐", titles.get(2).getText().toString());
        assertEquals(Color.BLACK, titles.get(0).getCurrentTextColor());
        assertTrue(pref(AppConfig.instance.getVideoTypeDataKey()).contains("\"art_typeid\":\"13\""));
        ViewPager pager = video.getView().findViewById(R.id.video_vp_content);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        assertEquals(Color.BLACK, titles.get(1).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), titles.get(0).getCurrentTextColor());

        video.getView().findViewById(R.id.video_image_art_type_more).performClick();
        View grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView types = grid.findViewById(R.id.rv_pop_listview);
        layout(types);
        assertEquals(3, types.getAdapter().getItemCount());
        TextView music = types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_pop_type_name);
        assertEquals("音乐", music.getText().toString());
        music.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.BLACK, titles.get(2).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), titles.get(1).getCurrentTextColor());
    }

    @Test
    public void videoTypesFallBackToTheStoredOnesWhenTheStandInIsUnreachable() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            AppUrl.APP_URL = "http://127.0.0.1:" + s.getLocalPort() + "/zfb/minfo/call.action";
        }
        ApiHttpClient.getInstance().init();
        MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取视频标题失败: "));
        assertEquals(0, titles(tab(none, 0)).size());

        PrefUtils.putString(MyApplication.mappContext, AppConfig.instance.getVideoTypeDataKey(),
                "[{\"art_typeid\":\"12\",\"art_typename\":\"搞笑\"},{\"art_typeid\":\"13\",\"art_typename\":\"音乐\"}]");
        MainActivity stored = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.idleUntil(() -> titles(tab(stored, 0)).size() == 2);
        assertEquals("音乐", titles(tab(stored, 0)).get(1).getText().toString());
    }

    @Test
    public void typeListsShowTheirRowsLoadMoreAtTheEndAndOpenTheTappedItem() throws Exception {
        // Videos (VideoFragmentContent in the video tab): type 11 has 3, type 13 eleven.
        MainActivity a = main().get();
        Fragment video = tab(a, 0);
        Backend.idleUntil(() -> page(video, "11") != null && page(video, "11").getAdapter().getItemCount() == 3);
        RecyclerView hot = page(video, "11");
        assertTrue(row(hot, 0) instanceof ArticleVideoHolder);
        assertEquals("航拍长江大桥", title(hot, 0));
        Intent open = tap(a, hot, 1);
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("loadUrl").startsWith(server.baseUrl() + "art/2002.html?articleID=2002&"));

        ((ViewPager) video.getView().findViewById(R.id.video_vp_content)).setCurrentItem(2);
        Backend.idleUntil(() -> page(video, "13") != null && page(video, "13").getAdapter().getItemCount() == 10);
        RecyclerView music = page(video, "13");
        layout(music);
        Backend.idleUntil(() -> music.getAdapter().getItemCount() == 11);
        assertTrue(server.lastPars("VIDEO_LIST").matches(".*\"art_type\":\"13\".*\"page\":\"2\".*"));
        // Three videos are no "more than 6", and a short page is the last: neither asks again.
        layout(hot);
        layout(music);
        settle();
        assertEquals(4, server.calls().stream().filter("VIDEO_LIST"::equals).count());

        // Articles (HomeFragmentContent, pageType 0): right-picture and three-picture rows.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        List<ArticleVideoTypeResponse.DatasBean> types = new Gson().fromJson("[{\"art_typeid\":\"2\"},{\"art_typeid\":\"99\"}]",
                new TypeToken<List<ArticleVideoTypeResponse.DatasBean>>() { }.getType());
        pager.setAdapter(new ArticleTypePagerAdapter(host.getSupportFragmentManager(), types, 0));
        layout(pager);
        Backend.idleUntil(() -> "没有这个分类: 99".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView tech = (RecyclerView) pager.getChildAt(0);
        Backend.idleUntil(() -> tech.getAdapter().getItemCount() == 3);
        assertTrue(row(tech, 0) instanceof ArticleRightHolder);
        assertTrue(row(tech, 1) instanceof ArticleThreeHolder);
        assertEquals("家用路由器怎么选", title(tech, 1));
        open = tap(host, tech, 2);
        assertEquals(OtherWebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("loadUrl").startsWith(server.baseUrl() + "art/1009.html?articleID=1009&"));
    }

    @Test
    public void questTabLoadsItsPageWithTheCookieAndReloadsOnItsTag() throws Exception {
        MainActivity a = main().get();
        String quest = server.baseUrl() + "quest.html";
        Backend.idleUntil(() -> tab(a, 1).getView() != null
                && quest.equals(shadowOf((WebView) tab(a, 1).getView().findViewById(R.id.quest_web)).getLastLoadedUrl()));
        WebView web = tab(a, 1).getView().findViewById(R.id.quest_web);
        assertTrue(CookieManager.getInstance().getCookie(quest).contains("openid=oid_1001!android!"));

        web.loadUrl("about:blank");
        EventBus.getDefault().post(new PageRefreshEvent("mine"));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        EventBus.getDefault().post(new PageRefreshEvent("quest"));
        assertEquals(quest, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "art/1001.html?bfzyap=1"));
        assertEquals(WebDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "art/1004.html"));
        assertEquals(DoWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(web, quest));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void collectListPagesOnThePullAndOpensTheTappedItem() throws Exception {
        login("oid_1002", "100002");
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.collect_list_view);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("春天到了，公园里的花都开了", title(list, 0));

        View spring = a.findViewById(R.id.collect_spring_view);
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("{\"openid\":\"oid_1002\",\"page\":2}", server.lastPars("COLLECT_LIST"));

        assertEquals(DoWebViewActivity.class.getName(), tap(a, list, 3).getComponent().getClassName());
    }

    @Test
    public void collectListWithoutNetworkToastsAndAsksNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.mappContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CollectActivity.class).setup();
        settle();
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("COLLECT_LIST"));
    }
}
