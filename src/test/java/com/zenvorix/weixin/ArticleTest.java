/*
 * Robolectric tests that drive the article screen and its comment screens against a freshly
 * started local BackendServer. They assert on views, toasts, the shadow WebView's last loaded URL,
 * and the server's recorded calls and counts. Activities are built through ActivityControllers,
 * and any screen one of them starts is rebuilt from the intent it recorded. Network answers arrive
 * from other threads, so the tests wait with Backend.idleUntil, which idles the main looper until
 * a condition holds. The local idle() is used only when the work is already queued on the main
 * thread.
 */
package com.zenvorix.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.activity.collect.CollectActivity;
import com.zenvorix.weixin.activity.comment.CommentListActivity;
import com.zenvorix.weixin.activity.comment.CommentTwoActivity;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.activity.web.WebDetailActivity;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.net.response.ArticalCommentOneResponse.DatasBean;
import com.zenvorix.weixin.utils.AndroidJsUtils;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reading an article: collect, comment and reply, the comment screens, share, guide, reward. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Holds every article screen built by article or tapped, so tearDown can take each through
     * pause, stop and destroy. Screens from the other helpers, such as the collect list or the
     * comment screens, are not kept here.
     */
    private final List<ActivityController<WebDetailActivity>> opened = new ArrayList<>();
    private BackendServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // A new server for each test resets its seeded data, so collect and comment counts start
        // the same in every test.
        server = Backend.use();
        // The stored open id ends up in the article cookie (readTheArticle checks
        // openid=oid_1001), and collectCount is asked for the same id.
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), "oid_1001");
        // The non-ASCII and HTML values are URL-encoded so the query stays intact. The screen
        // shows readprice as given and sw with its tags dropped ("<b>W</b>x" becomes "Wx").
        url = server.baseUrl() + "art/1001.html?articleID=1001&requestID=r7&readprice=" + URLEncoder.encode("赚3角", "UTF-8")
                + "&artClassify=0&sqq=0&sw=" + URLEncoder.encode("<b>W</b>x", "UTF-8") + "&swt=Pyq";
    }

    /** Article screens left registered on EventBus would answer the next test's events. */
    @After
    public void tearDown() {
        // The guide state lives in static fields of MyApplication and would otherwise carry over
        // into the next test.
        MyApplication.newUserTaskWebDetailShowGuide = 0;
        MyApplication.newUserTaskWebDetailGuideText = null;
        for (ActivityController<WebDetailActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * With a null loadUrl neither extra is set, which reaches the screen's missing-URL path.
     * isPush 1 makes Back open MainActivity. setup() runs the activity through create, start and
     * resume.
     */
    private ActivityController<WebDetailActivity> article(String loadUrl, int isPush) {
        Intent intent = new Intent(MyApplication.mappContext, WebDetailActivity.class);
        if (loadUrl != null) {
            intent.putExtra("loadUrl", loadUrl).putExtra("isPush", isPush);
        }
        ActivityController<WebDetailActivity> c = Robolectric.buildActivity(WebDetailActivity.class, intent).setup();
        opened.add(c);
        return c;
    }

    /** Opens the item of a row as a user does: the collect list (the mine tab's), a tap on the row. */
    private ActivityController<WebDetailActivity> tapped(int position) throws Exception {
        CollectActivity list = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.collect_list_view);
        // Rows come from the server asynchronously, so the test waits until the adapter has the
        // row before laying it out.
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() > position);
        row(rv, position, R.id.article_item_layout).performClick();
        // The click only records a start intent on the list activity. The article is built from
        // that intent, so it gets exactly the extras the row passes.
        ActivityController<WebDetailActivity> c = Robolectric.buildActivity(WebDetailActivity.class, next(list, WebDetailActivity.class)).setup();
        opened.add(c);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.web_detail);
    }

    private static String lastUrl(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static AndroidJsUtils bridge(Activity a) {
        return (AndroidJsUtils) shadowOf(web(a)).getJavascriptInterface("mobile");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog fragment is added through a transaction, so pending main-thread work runs before
     * the tag lookup. The lookup gives null when no comment dialog is open.
     */
    private static DialogFragment commentDialog(FragmentActivity a) {
        idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("commentDialog");
    }

    /** Types the text into the open comment dialog and sends it; returns the dialog's hint. */
    private static String send(FragmentActivity a, String content) {
        // Precondition: the comment dialog is open; otherwise commentDialog returns null and this
        // line throws NullPointerException.
        View dialog = commentDialog(a).getView();
        EditText input = dialog.findViewById(R.id.comment_dialog_input);
        input.setText(content);
        dialog.findViewById(R.id.comment_dialog_send).performClick();
        idle();
        return input.getHint().toString();
    }

    private static View row(RecyclerView list, int position, int id) {
        // A measure and layout pass at 480 by 4000 px makes the RecyclerView bind its rows.
        // Without it, findViewHolderForAdapterPosition finds no holder for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /**
     * Takes the next start intent from the shadow's queue, so each call consumes one. It fails
     * when the intent targets another class, and throws NullPointerException when nothing was
     * started.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void readTheArticle() {
        WebDetailActivity a = article(url, 0).get();
        // The URL reaches loadUrl unchanged, query string included.
        assertEquals(url, lastUrl(a));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(a).getSettings().getMixedContentMode());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("openid=oid_1001!android!"));
        assertEquals("赚3角", text(a, R.id.web_detail_share_text));
        assertEquals("Wx", text(a, R.id.web_detail_share_wx_text));
        assertEquals("Pyq", text(a, R.id.web_detail_share_pyq_text));
        // The chrome and view clients are called directly, as the page would call them, because
        // the shadow WebView loads nothing.
        shadowOf(web(a)).getWebChromeClient().onReceivedTitle(web(a), "Spring");
        assertEquals("Spring", text(a, R.id.tool_bar_normal_text));

        // After the error the WebView is hidden behind the retry layout. One tap on that layout
        // reloads once and shows the WebView again.
        shadowOf(web(a)).getWebViewClient().onReceivedError(web(a), -2, "offline", url);
        View retry = a.findViewById(R.id.web_detail_net_dis_layout);
        assertEquals(View.GONE, web(a).getVisibility());
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, web(a).getVisibility());
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());

        // With no URL, the screen starts MainActivity and finishes during setup.
        WebDetailActivity none = article(null, 0).get();
        next(none, MainActivity.class);
        assertTrue(none.isFinishing());
        WebDetailActivity pushed = article(url, 1).get();
        // A pushed article goes back to MainActivity on Back; a plain one only finishes.
        pushed.onBackPressed();
        next(pushed, MainActivity.class);
        WebDetailActivity plain = article(url, 0).get();
        plain.onBackPressed();
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }

    /** The video 2001, collected on an earlier visit: collected again (kept once), removed, collected. */
    @Test
    public void collectShowsInTheCollectListAndUncollects() throws Exception {
        WebDetailActivity a = tapped(1).get();
        View menu = a.findViewById(R.id.tool_bar_normal_menu);
        menu.performClick();
        Backend.idleUntil(() -> "已收藏".equals(text(a, R.id.tool_bar_normal_menu)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The recorded ADD_COLLECT parameters must hold these fields in this order, with a req_id
        // of "r" followed by digits.
        assertTrue(server.lastPars("ADD_COLLECT").matches(".*\"art_classify\":\"1\",\"art_id\":\"2001\",\"video_id\":\"\",\"req_id\":\"r\\d+\".*"));
        // Two entries, as before the tap: collecting 2001 again does not add a second one.
        assertEquals(2, server.collectCount("oid_1001"));

        menu.performClick();
        Backend.idleUntil(() -> "收藏".equals(text(a, R.id.tool_bar_normal_menu)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.collectCount("oid_1001"));
        menu.performClick();
        Backend.idleUntil(() -> "已收藏".equals(text(a, R.id.tool_bar_normal_menu)));

        CollectActivity list = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.collect_list_view);
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("航拍长江大桥", rowText(rv, 0, R.id.article_title_text));
    }

    /** The page's function gets one JS string literal holding the JSON; read as the page reads it. */
    private static Map<?, ?> scriptArgument(Activity a, String function) {
        // The last URL has the form javascript:fn("..."). Cutting the prefix and the closing
        // parenthesis leaves one JSON string literal.
        String call = lastUrl(a);
        String literal = call.substring(("javascript:" + function + "(").length(), call.length() - 1);
        // The first fromJson unescapes the literal into JSON text, and the second parses that text
        // into a map. For example, "{\"a\":1}" becomes {"a":1}, then a map with a=1.0, since Gson
        // reads numbers as Double.
        return new Gson().fromJson(new Gson().fromJson(literal, String.class), Map.class);
    }

    @Test
    public void commentAndReplyFromTheArticle() throws Exception {
        WebDetailActivity a = tapped(1).get();
        a.findViewById(R.id.web_detail_write_layout).performClick();
        // Whitespace-only content is refused with a toast, and the dialog stays open for the next
        // send.
        send(a, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(commentDialog(a).isAdded());
        // Quotes and a newline check that the content survives being put into the javascript: URL
        // and reaches the page's argument intact.
        send(a, "It's \"nice\"\nreally");
        Backend.idleUntil(() -> lastUrl(a).startsWith("javascript:refreshCommentList("));
        assertEquals("It's \"nice\"\nreally", scriptArgument(a, "refreshCommentList").get("content"));
        assertEquals("1", text(a, R.id.web_detail_comment_num_text));

        // The bridge is called as the page would call it, opening the dialog as a reply to comment
        // 5. send then returns the hint naming that user.
        bridge(a).toOpenCommentTwoDialog("5", "小明");
        assertEquals("回复: 小明", send(a, "Thanks, 'Ming'"));
        Backend.idleUntil(() -> lastUrl(a).startsWith("javascript:replyBack("));
        Map<?, ?> reply = scriptArgument(a, "replyBack");
        assertEquals("Thanks, 'Ming'", reply.get("reply_comtent"));
        assertEquals("5", reply.get("commentid"));
        assertEquals("2", text(a, R.id.web_detail_comment_num_text));
        // The comment and the reply are both stored under 2001 in the server's own count.
        assertEquals(3, server.commentCount("2001"));
    }

    /** From the article to its comment list, one comment's replies, likes (once each) and a reply. */
    @Test
    public void commentScreensListLikeAndReply() throws Exception {
        WebDetailActivity a = article(url, 0).get();
        // The page asks, through the bridge, for the comment list of article 1001. The list screen
        // is then built from the recorded start intent.
        bridge(a).toOpenCommentListLayout("1001");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, next(a, CommentListActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.comment_list_view);
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("老王", rowText(rv, 0, R.id.item_comment_one_user_name));
        assertEquals("花开得真好看", rowText(rv, 1, R.id.item_comment_one_content));
        assertEquals("2小时前", rowText(rv, 1, R.id.item_comment_one_time));
        assertEquals("3", rowText(rv, 1, R.id.item_comment_one_zan_count));
        assertEquals("2回复", rowText(rv, 1, R.id.item_comment_one_reply_count));
        row(rv, 0, R.id.item_comment_one_zan_image).performClick();
        // The count changes only after the server answers the like, so the test waits for it. The
        // second tap, made on the count itself, is refused with a toast.
        Backend.idleUntil(() -> "1".equals(rowText(rv, 0, R.id.item_comment_one_zan_count)));
        row(rv, 0, R.id.item_comment_one_zan_count).performClick();
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());

        row(rv, 1, R.id.item_comment_one_layout).performClick();
        CommentTwoActivity two = Robolectric.buildActivity(CommentTwoActivity.class, next(list, CommentTwoActivity.class)).setup().get();
        RecyclerView replies = two.findViewById(R.id.comment_two_listview);
        Backend.idleUntil(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("是在城东公园拍的", rowText(replies, 0, R.id.item_comment_two_content));
        View headerLike = two.findViewById(R.id.reply_comment_one_user_zan_layout);
        headerLike.performClick();
        // The header is the tapped comment: its like count of 3 in the list becomes 4 after the
        // like.
        Backend.idleUntil(() -> "4".equals(text(two, R.id.reply_comment_one_user_zan_num)));
        headerLike.performClick();
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());
        row(replies, 1, R.id.item_comment_two_zan_image).performClick();
        // The second reply's count goes from 1 to 2; a second tap is refused with the same toast.
        Backend.idleUntil(() -> "2".equals(rowText(replies, 1, R.id.item_comment_two_zan_count)));
        row(replies, 1, R.id.item_comment_two_zan_count).performClick();
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());

        two.findViewById(R.id.web_art_detail_write).performClick();
        // The write button replies to the header comment, so the hint names that comment's author.
        assertEquals("回复: 阿花", send(two, "Me too"));
        Backend.idleUntil(() -> replies.getAdapter().getItemCount() == 3);
        // The new reply is placed first, at row 0, with the time text for a moment ago.
        assertEquals("Me too", rowText(replies, 0, R.id.item_comment_two_content));
        assertEquals("刚刚", rowText(replies, 0, R.id.item_comment_two_time));
    }

    /** COMMENT_TWO_GET pages count from 0; next.page is the page to ask for next. */
    @Test
    public void repliesComePageByPage() throws Exception {
        // A DatasBean parsed from JSON with only pid and userName is enough to open the replies to
        // comment 1 of article 1001.
        Intent open = new Intent(MyApplication.mappContext, CommentTwoActivity.class).putExtra("articleId", "1001")
                .putExtra("mBean", new Gson().fromJson("{\"pid\":1,\"userName\":\"阿花\"}", DatasBean.class));
        CommentTwoActivity two = Robolectric.buildActivity(CommentTwoActivity.class, open).setup().get();
        RecyclerView replies = two.findViewById(R.id.comment_two_listview);
        Backend.idleUntil(() -> replies.getAdapter().getItemCount() == 2);
        // Nine replies take the total from 2 to 11, one more than a page. Each send waits for the
        // list to grow before the next one.
        for (int i = 3; i <= 11; i++) {
            final int n = i;
            two.findViewById(R.id.web_art_detail_write).performClick();
            send(two, "r" + i);
            Backend.idleUntil(() -> replies.getAdapter().getItemCount() == n);
        }
        CommentTwoActivity again = Robolectric.buildActivity(CommentTwoActivity.class, open).setup().get();
        RecyclerView pages = again.findViewById(R.id.comment_two_listview);
        // A new screen loads page 0 only: 10 rows, newest first, so r11 is at the top.
        Backend.idleUntil(() -> pages.getAdapter().getItemCount() == 10);
        assertEquals("r11", rowText(pages, 0, R.id.item_comment_two_content));
        // Page 1 holds the one remaining reply, the oldest, which lands at row 10.
        again.onLoadmore();
        Backend.idleUntil(() -> pages.getAdapter().getItemCount() == 11);
        assertEquals("同感", rowText(pages, 10, R.id.item_comment_two_content));
        again.onLoadmore();
        // The third load asks for page 2. Waiting for that request and then idling lets its answer
        // apply, and the count staying at 11 shows it added no rows.
        Backend.idleUntil(() -> server.lastPars("COMMENT_TWO_GET").contains("\"page\":\"2\""));
        idle();
        assertEquals(11, pages.getAdapter().getItemCount());
    }

    /** A video (artClassify 1) from a row: its share texts are the served ones; the share button opens the dialog. */
    @Test
    public void shareBarsAndShareDialogAskThePageToShare() throws Exception {
        WebDetailActivity a = tapped(1).get();
        assertEquals("分享赚3毛", text(a, R.id.web_detail_share_text));
        assertEquals("分享给微信好友 赚3毛", text(a, R.id.web_detail_share_wx_text));
        a.findViewById(R.id.ll_article_share_wx).performClick();
        // The share bars do not share by themselves; they load a JS call into the page naming the
        // target and the artClassify, which is 1 for this video.
        assertEquals("javascript:initAndroidShareParmFunc('weixin','1')", lastUrl(a));
        a.findViewById(R.id.ll_article_share_pyq).performClick();
        assertEquals("javascript:initAndroidShareParmFunc('weixintmline','1')", lastUrl(a));

        // The dialog rows map to these targets in this order. Each pass reopens the dialog,
        // because a row tap dismisses it.
        String[] targets = {"weixin", "weixintmline", "copylink", "system"};
        for (int i = 0; i < targets.length; i++) {
            a.findViewById(R.id.web_detail_share_layout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView items = dialog.findViewById(R.id.share_dialog_list);
            assertEquals(4, items.getAdapter().getItemCount());
            row(items, i, R.id.item_share_layout).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("javascript:initAndroidShareParmFunc('" + targets[i] + "','1')", lastUrl(a));
        }
    }

    @Test
    public void guideAfterReadingLeadsToTheRedPacket() throws Exception {
        MyApplication.newUserTaskWebDetailShowGuide = 1;
        // Text before '|' is the title and text after it is the content. With two slashes, the
        // slashes are dropped and the two pieces following them are coloured 0xFFFCFF00: here "1元"
        // and "新手红包".
        MyApplication.newUserTaskWebDetailGuideText = "分享文章给好友，领取/1元/新手红包|分享到微信好友或朋友圈即可领取";
        ActivityController<WebDetailActivity> c = article(url, 0);
        WebDetailActivity a = c.get();
        // With guide state 1, the guide appears once the page has finished.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), url);
        idle();
        TextView title = a.getWindow().getDecorView().findViewById(R.id.guide_art_title);
        Spanned spans = (Spanned) title.getText();
        assertEquals("分享文章给好友，领取1元新手红包", spans.toString());
        ForegroundColorSpan[] colours = spans.getSpans(0, spans.length(), ForegroundColorSpan.class);
        assertEquals(0xFFFCFF00, colours[0].getForegroundColor());
        assertEquals("1元", spans.subSequence(spans.getSpanStart(colours[0]), spans.getSpanEnd(colours[0])).toString());
        assertEquals("新手红包", spans.subSequence(spans.getSpanStart(colours[1]), spans.getSpanEnd(colours[1])).toString());
        assertEquals("分享到微信好友或朋友圈即可领取", text(a, R.id.guide_art_content));

        ((View) title.getParent()).findViewById(R.id.ll_article_share_wx).performClick();
        // Sharing from the guide removes it and asks the page to share with artClassify 0.
        assertNull(a.findViewById(R.id.guide_art_title));
        assertEquals("javascript:initAndroidShareParmFunc('weixin','0')", lastUrl(a));
        // Pause then resume follows the share. The red-packet call's success sets the guide state
        // back to 0. Within 600 ms of looper time, the screen starts MainActivity with btn "4" and
        // finishes.
        c.pause().resume();
        Backend.idleUntil(() -> MyApplication.newUserTaskWebDetailShowGuide == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("4", next(a, MainActivity.class).getStringExtra("btn"));
        assertTrue(a.isFinishing());
    }

    /** Pages finished and shared without the guide state, then by a user whose red packet is taken. */
    @Test
    public void noGuideWithoutItsStateAndATakenRedPacketIsRefused() throws Exception {
        // The guide text is set but the state is still 0, so no guide is shown and OPEN_RED_PACKET
        // is never called.
        MyApplication.newUserTaskWebDetailGuideText = "a/b|c";
        WebDetailActivity a = finishAndShare();
        assertNull(a.findViewById(R.id.guide_art_title));
        assertFalse(server.calls().contains("OPEN_RED_PACKET"));

        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), "oid_1002");
        MyApplication.newUserTaskWebDetailShowGuide = 1;
        WebDetailActivity b = finishAndShare();
        // One slash marks no highlight: the title is shown plain.
        assertEquals("ab", text(b, R.id.guide_art_title));
        // The refusal arrives as a toast with the server's message, and no MainActivity is started
        // after it.
        Backend.idleUntil(() -> "分享失败:红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    /**
     * Each call builds a new article screen, finishes its page, shares to the timeline, then
     * pauses and resumes, which is the order the guide flow needs.
     */
    private WebDetailActivity finishAndShare() {
        ActivityController<WebDetailActivity> c = article(url, 0);
        shadowOf(web(c.get())).getWebViewClient().onPageFinished(web(c.get()), url);
        c.get().findViewById(R.id.ll_article_share_pyq).performClick();
        c.pause().resume();
        idle();
        return c.get();
    }

    @Test
    public void rewardAndPageDialogs() {
        WebDetailActivity a = article(url, 0).get();
        View content = a.findViewById(android.R.id.content);
        // A plain value is shown as given, while a JSON value shows its value_pre. Idling 3 s of
        // looper time lets the first popup's timed work run before the second appears.
        bridge(a).showRewardColorDialog("+10");
        assertEquals("+10", ((TextView) content.findViewWithTag("jifei")).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        bridge(a).showRewardColorDialog("{\"value\":\"20\",\"value_pre\":\"+20 coins\"}");
        assertEquals("+20 coins", ((TextView) content.findViewWithTag("jifei")).getText().toString());

        // Robolectric's JsResult records cancel() (the page's false); confirm() reaches the receiver (true).
        boolean[] confirmed = new boolean[1];
        WebChromeClient chrome = shadowOf(web(a)).getWebChromeClient();
        JsResult alert = new JsResult(r -> confirmed[0] = true);
        // A true return from onJsAlert means the screen shows its own dialog for the page's alert.
        assertTrue(chrome.onJsAlert(web(a), url, "Log in", alert));
        assertEquals("Log in", press(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(shadowOf(alert).wasCancelled());
        JsResult no = new JsResult(r -> confirmed[0] = true);
        chrome.onJsConfirm(web(a), url, "Delete?", no);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(no).wasCancelled() && !confirmed[0]);
        chrome.onJsConfirm(web(a), url, "Delete?", new JsResult(r -> confirmed[0] = true));
        assertEquals("Delete?", press(DialogInterface.BUTTON_POSITIVE));
        assertTrue(confirmed[0]);
    }

    /** Presses the button of the dialog on screen; returns its message. */
    private static String press(int which) {
        // The cast fails unless the latest dialog is a support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // Idling runs the click's dismissal and result callbacks before the message is read.
        idle();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
