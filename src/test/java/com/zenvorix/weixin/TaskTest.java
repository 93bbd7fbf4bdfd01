/*
 * Runs UserDoTaskActivity and FuliTaskWebActivity against the BackendServer from setUp. openList
 * logs a user in, opens the list with the server's fltask/list URL as reqUrl and waits for three
 * rows, which rows() counts after a 1080 by 1920 layout. Clicking a row sends fltask/click, then
 * either toasts or starts FuliTaskWebActivity with the task response; tests build that screen from
 * the started intent and move the main looper's clock with idleFor to reach its report time. The
 * server's call log and successnum show what was reported.
 */
package com.zenvorix.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.activity.task.FuliTaskWebActivity;
import com.zenvorix.weixin.activity.task.UserDoTaskActivity;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.net.response.UserFuliTaskClickUpResponse;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The welfare tasks: the task list, opening a task and doing it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Set in setUp; read for the base URL, the call log, the last parameters per call and
     * successnum.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.use();
    }

    private ActivityController<UserDoTaskActivity> openList(String openid) throws Exception {
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), openid);
        // The user code is written with the openid; the last test shows that changing it leaves
        // the server unable to decode requests.
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getUserCodeKey(), "100001");
        Intent intent = new Intent(MyApplication.mappContext, UserDoTaskActivity.class)
                .putExtra("reqUrl", server.baseUrl() + "fltask/list");
        ActivityController<UserDoTaskActivity> list = Robolectric.buildActivity(UserDoTaskActivity.class, intent).setup();
        Backend.idleUntil(() -> rows(list.get()) == 3);
        return list;
    }

    /**
     * Counts the RecyclerView's children, the rows bound after this layout, which is all three
     * here.
     */
    private static int rows(UserDoTaskActivity a) {
        RecyclerView r = a.findViewById(R.id.fuli_task_today_listview);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r.getChildCount();
    }

    /**
     * Lays the list out again before taking child i, so the row shows the latest data.
     */
    private static View row(UserDoTaskActivity a, int i) {
        rows(a);
        return ((RecyclerView) a.findViewById(R.id.fuli_task_today_listview)).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Counts fltask/list calls in the server's log, used to see a refetch on resume.
     */
    private long listCalls() {
        return server.calls().stream().filter("fltask/list"::equals).count();
    }

    /**
     * Advances the main looper's clock so delayed callbacks run without waiting in real time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listShowsIncomeAndTasksAndAsksAgainOnReturn() throws Exception {
        ActivityController<UserDoTaskActivity> list = openList("oid_1002");
        UserDoTaskActivity a = list.get();
        // The list request sends the openid inside its JSON parameters.
        assertEquals("oid_1002", JsonParser.parseString(server.lastPars("fltask/list")).getAsJsonObject().get("openid").getAsString());
        assertEquals("10金币", ((TextView) a.findViewById(R.id.fuli_task_today_income)).getText().toString());
        // oid_1002 has 10 coins today and one of three tasks done.
        assertEquals("已完成 1/3 个任务", ((TextView) a.findViewById(R.id.fuli_task_today_msg)).getText().toString());
        View t1 = row(a, 0);
        assertEquals("阅读文章30秒", text(t1, R.id.item_task_name));
        assertEquals("1/3", text(t1, R.id.item_task_progress));
        assertEquals("10金币", text(t1, R.id.item_task_reward));
        assertEquals("20零钱", text(row(a, 1), R.id.item_task_reward));
        View t3 = row(a, 2);
        assertEquals("1/1", text(t3, R.id.item_task_progress));
        // A claimed task shows 已领取 in #999999 with its reward icon hidden, while an open task's
        // reward is #FE6F61.
        TextView claimed = t3.findViewById(R.id.item_task_reward);
        assertEquals("已领取", claimed.getText().toString());
        assertEquals(0xFF999999, claimed.getCurrentTextColor());
        assertEquals(View.GONE, t3.findViewById(R.id.item_task_reward_icon).getVisibility());
        assertEquals(0xFFFE6F61, ((TextView) t1.findViewById(R.id.item_task_reward)).getCurrentTextColor());

        // Pausing and resuming fetches the list again.
        list.pause().resume();
        Backend.idleUntil(() -> listCalls() == 2);
    }

    @Test
    public void clickOpensTaskScreenOrSaysDone() throws Exception {
        UserDoTaskActivity a = openList("oid_1002").get();
        // Row 2 is a finished task: the click still calls fltask/click, and the answer brings a
        // toast with no screen started.
        row(a, 2).performClick();
        Backend.idleUntil(() -> "您已经完成了此任务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fltask/click", server.calls().get(server.calls().size() - 1));
        assertNull(shadowOf(a).getNextStartedActivity());

        row(a, 1).performClick();
        Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(FuliTaskWebActivity.class.getName(), web.getComponent().getClassName());
        // t2 asks the web screen to clear cookies; the response is passed as a Serializable and
        // keeps the listtime the click request sent.
        assertTrue(web.getBooleanExtra("clearCookie", false));
        UserFuliTaskClickUpResponse resp = (UserFuliTaskClickUpResponse) web.getSerializableExtra("taskResp");
        String sentListTime = JsonParser.parseString(server.lastPars("fltask/click")).getAsJsonObject().get("listtime").getAsString();
        assertFalse(sentListTime.isEmpty());
        assertEquals(sentListTime, resp.getListtime());
        assertEquals("t2", resp.getTaskid());

        // A cookie set before the web screen opens is gone after it is set up.
        CookieManager.getInstance().setCookie(server.baseUrl(), "sid=1");
        Robolectric.buildActivity(FuliTaskWebActivity.class, web).setup();
        assertNull(CookieManager.getInstance().getCookie(server.baseUrl()));

        // Row 0's task opens with clearCookie false.
        row(a, 0).performClick();
        Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("clearCookie", true));
    }

    @Test
    public void doingTaskReportsAfterWaitAndRaisesProgress() throws Exception {
        ActivityController<UserDoTaskActivity> list = openList("oid_1001");
        UserDoTaskActivity a = list.get();
        row(a, 1).performClick();
        Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The list is paused as it would be under the task screen, so resuming it later asks for
        // the list again.
        list.pause();
        ActivityController<FuliTaskWebActivity> task =
                Robolectric.buildActivity(FuliTaskWebActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        WebView page = task.get().findViewById(R.id.fuli_task_web);
        assertEquals(server.baseUrl() + "art/2002.html", shadowOf(page).getLastLoadedUrl());

        // No jf report after 14 seconds; one more second, 15 in all, sends it, and the toast and a
        // successnum of 1 for t2 confirm it.
        idleFor(14000);
        assertFalse(server.calls().contains("fltaskUrlLog?act=jf"));
        idleFor(1000);
        Backend.idleUntil(() -> "任务完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.successnum("oid_1001", "t2"));

        // Back finishes the task screen, which then reports close.
        task.get().findViewById(R.id.tool_bar_normal_back).performClick();
        assertTrue(task.get().isFinishing());
        Backend.idleUntil(() -> server.calls().contains("fltaskUrlLog?act=close"));
        list.resume();
        // After the refetch row 1 shows 1/2, and oid_1001's income stays at 0 coins.
        Backend.idleUntil(() -> "1/2".equals(text(row(a, 1), R.id.item_task_progress)));
        assertEquals("0金币", ((TextView) a.findViewById(R.id.fuli_task_today_income)).getText().toString());
    }

    @Test
    public void leavingEarlyEarnsNothingAndRefusedReportsToast() throws Exception {
        UserDoTaskActivity a = openList("oid_1001").get();
        // For oid_1001, row 2 is task t3.
        row(a, 2).performClick();
        Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();

        // Left before the wait time: only the close is reported, once.
        ActivityController<FuliTaskWebActivity> early = Robolectric.buildActivity(FuliTaskWebActivity.class, web).setup();
        // Finishing twice at 9 seconds, then two more seconds, would show up as a late jf or a
        // second close in the counts checked below.
        idleFor(9000);
        early.get().finish();
        early.get().finish();
        idleFor(2000);
        Backend.idleUntil(() -> server.calls().contains("fltaskUrlLog?act=close"));
        assertEquals(0, server.successnum("oid_1001", "t3"));

        // Stayed the wait time twice for a task done once: the second report is refused.
        Robolectric.buildActivity(FuliTaskWebActivity.class, web).setup();
        // t3 reports within its 10-second wait here.
        idleFor(10000);
        // The app's answer, not only the stand-in's count, before the second report goes out.
        Backend.idleUntil(() -> "任务完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.successnum("oid_1001", "t3"));
        Robolectric.buildActivity(FuliTaskWebActivity.class, web).setup();
        idleFor(10000);
        // The second t3 report is refused with 任务已完成 and the count stays at 1.
        Backend.idleUntil(() -> "任务已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.successnum("oid_1001", "t3"));
        // Only the early screen was finished, so close is logged once.
        assertEquals(1, server.calls().stream().filter("fltaskUrlLog?act=close"::equals).count());
    }

    @Test
    public void notOkAnswersLeaveListAndToastTheMessage() throws Exception {
        ActivityController<UserDoTaskActivity> list = openList("oid_1002");
        UserDoTaskActivity a = list.get();
        // Another user code: the stand-in can no longer decode what this screen encodes.
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getUserCodeKey(), "100002");
        // The refetch uses the new code and the answer is not OK, so the list keeps its three
        // earlier rows.
        list.pause().resume();
        Backend.idleUntil(() -> listCalls() == 2);
        row(a, 0).performClick();
        // The server's message text becomes the toast.
        Backend.idleUntil(() -> "pars 无法解码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(3, rows(a));
        assertEquals("1/3", text(row(a, 0), R.id.item_task_progress));
        assertEquals("10金币", ((TextView) a.findViewById(R.id.fuli_task_today_income)).getText().toString());
    }
}
