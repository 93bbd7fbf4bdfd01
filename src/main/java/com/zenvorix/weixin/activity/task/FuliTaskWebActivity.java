/*
 * Shows the step page of a clicked welfare task in a WebView, then reports to the task log twice:
 * "jf" once the task's wait time has passed, and "close" when the screen finishes. onInitView
 * reads taskResp from the intent, optionally clears cookies and loads the step URL. onInitData
 * then reads that same taskResp and schedules the "jf" report on jfHandler. finish cancels any
 * pending "jf" report and sends "close" at most once. Both reports go through report(), which
 * builds the same ciphered JSON body for either act.
 */
package com.zenvorix.weixin.activity.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.bean.ApiResponse;
import com.zenvorix.weixin.net.AppUrl;
import com.zenvorix.weixin.net.request.UserFuliTaskCloseRequest;
import com.zenvorix.weixin.net.request.UserFuliTaskJFRequest;
import com.zenvorix.weixin.net.response.UserFuliTaskClickUpResponse;
import com.zenvorix.weixin.utils.CipherUtils;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 福利任务页: loads the step page of a clicked welfare task (extra "taskResp"; extra "clearCookie"
 * clears the cookies first). After the task's wait time it reports the task done ("jf"); on leaving
 * it reports the page closed ("close").
 */
public class FuliTaskWebActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "FuliTaskWebActivity";

    /**
     * Holds the delayed "jf" runnable. It is created with the constructing thread's looper, so the
     * runnable runs on that thread. finish clears it with removeCallbacksAndMessages(null).
     */
    private final Handler jfHandler = new Handler();
    private UserFuliTaskClickUpResponse taskResp;
    private WebView taskWebView;
    /**
     * Set before the "close" report is sent, so a repeated finish() sends no second report.
     */
    private boolean closeReported;

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_fuli_task_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.transparent);
        // This extra must be present: loadUrl below, onInitData and the reports all read it
        // without a null check.
        taskResp = (UserFuliTaskClickUpResponse) getIntent().getSerializableExtra("taskResp");
        if (getIntent().getBooleanExtra("clearCookie", false)) {
            // With a null callback, nothing is told when the removal ends.
            CookieManager.getInstance().removeAllCookies(null);
        }
        ((TextView) findViewById(R.id.tool_bar_normal_text)).setText("福利任务");
        findViewById(R.id.tool_bar_normal_back).setOnClickListener(this);

        taskWebView = findViewById(R.id.fuli_task_web);
        taskWebView.getSettings().setJavaScriptEnabled(true);
        taskWebView.getSettings().setDomStorageEnabled(true);
        // The task's pages open inside this screen.
        taskWebView.setWebViewClient(new WebViewClient());
        // The step URL is the first page loaded; later links stay in this WebView because of the
        // plain WebViewClient.
        taskWebView.loadUrl(taskResp.getStepurl());
    }

    @Override
    protected void onInitData() {
        int waitSeconds = 0;
        try {
            // Parses the wait time in seconds, for example " 15 " gives 15 and a 15000 ms delay. A
            // null, blank or non-numeric value throws, is only logged, and leaves 0, so "jf" is
            // posted with no delay.
            waitSeconds = Integer.parseInt(taskResp.getWaittime().trim());
        } catch (Exception e) {
            mPrint(this, TAG, "waittime = " + taskResp.getWaittime());
        }
        // The 1000L makes the multiplication long, so a large second count cannot overflow int.
        jfHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The raw waittime string is sent, not the parsed number, together with a
                // timestamp taken when the delay ends.
                report("jf", new UserFuliTaskJFRequest(taskResp.getTaskid(), UserSession.instance.getOpenId(),
                        taskResp.getWaittime(), taskResp.getListtime(), String.valueOf(System.currentTimeMillis())));
            }
        }, waitSeconds * 1000L);
    }

    /** Posts the request to the task log as UserDoTaskActivity posts its own: ciphered with the device token. */
    private void report(final String act, Object request) {
        // The device token picks the cipher, the request object is turned to JSON and encoded, and
        // the result is wrapped in a BaseRequest that is itself sent as JSON.
        String token = ToastUtils.getDeviceToken();
        String encodeJson = CipherUtils.getCipher(token).encode(new Gson().toJson(request));
        String body = new Gson().toJson(new BaseRequest<>(encodeJson));
        // The act ("jf" or "close") goes in the query string; the body shape is the same for both.
        RequestParams params = new RequestParams(AppUrl.APP_FULI_TASK_LOG_REPORT_URL + "?act=" + act);
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(FuliTaskWebActivity.this, TAG, "上报 " + act + " result = " + result);
                ApiResponse response = new Gson().fromJson(result, ApiResponse.class);
                // Only retCode "ok" counts as success, and only "jf" toasts on it. On any other
                // code, a non-empty body is shown as the message. A null parse result shows
                // nothing.
                if (response != null && "ok".equals(response.getRetCode())) {
                    if ("jf".equals(act)) {
                        ToastUtils.showToast("任务完成");
                    }
                } else if (response != null && response.getBody() != null && !"".equals(response.getBody())) {
                    ToastUtils.showToast(response.getBody());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the report is not retried, and for "close" the screen
                // has already gone.
                mPrint(FuliTaskWebActivity.this, TAG, "上报 " + act + " 失败 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_bar_normal_back) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Leaving before the wait time is over earns nothing.
        jfHandler.removeCallbacksAndMessages(null);
        // taskResp is null-checked here because finish() can be reached before onInitView set it.
        // getUrl() reports the page the user was on when leaving.
        if (!closeReported && taskResp != null) {
            closeReported = true;
            report("close", new UserFuliTaskCloseRequest(taskResp.getTaskid(), UserSession.instance.getOpenId(),
                    taskResp.getListtime(), String.valueOf(System.currentTimeMillis()), taskWebView.getUrl()));
        }
        // The report is only queued above, so the screen closes without waiting for the reply.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) taskWebView.getParent()).removeView(taskWebView);
        // The WebView is taken out of its parent before destroy(); it is destroyed after
        // super.onDestroy().
        taskWebView.destroy();
    }
}
