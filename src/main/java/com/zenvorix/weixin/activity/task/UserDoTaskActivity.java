/*
 * Shows a list of reward tasks and reports a tapped task to the server. Each onResume calls
 * requestTaskList, which posts a request to the reqUrl taken from the launching intent. The
 * decoded reply fills the header views through topBean and refills the taskList that the adapter
 * displays. A tap on a row goes through onRecyclerViewClick to clickUpTask, which posts to that
 * task's own URL and, based on the decoded reply, shows a toast or opens one of two follow-up
 * screens through Navigator. Both requests build their body the same way: Gson JSON, encoded with
 * the token's cipher, wrapped in a BaseRequest, then serialised again.
 */
package com.zenvorix.weixin.activity.task;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.adapter.FuliTaskAdapter;
import com.zenvorix.weixin.bean.ApiResponse;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.request.UserFuliTaskListClickUpRequest;
import com.zenvorix.weixin.net.request.UserFuliTastListRequest;
import com.zenvorix.weixin.net.response.UserFuliTaskClickUpResponse;
import com.zenvorix.weixin.net.response.UserFuliTaskListResponse;
import com.zenvorix.weixin.utils.CipherUtils;
import com.zenvorix.weixin.utils.Navigator;
import com.zenvorix.weixin.utils.NetworkUtils;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;
import com.zenvorix.weixin.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 用户福利任务界面
 */
public final class UserDoTaskActivity extends BaseActivity implements View.OnClickListener, RecyclerViewClickListener {
    private final String TAG = "UserDoTaskActivity";
    private FuliTaskAdapter adapter;
    /**
     * Header data from the latest list reply; its listtime is sent with each click report, and it
     * stays null until a reply with a top section arrives.
     */
    private UserFuliTaskListResponse.TopBean topBean;
    /**
     * Empty until onInitView reads the reqUrl intent extra, which sets it to null if the launching
     * intent lacks that extra.
     */
    private String reqUrl = "";
    /**
     * Resolved on first use through getOpenId and then kept for the life of the activity.
     */
    private final Lazy<String> mOpenId = LazyKt.lazy(() -> UserSession.instance.getOpenId());
    /**
     * Owned by this activity and handed to the adapter by reference, so showTopAndTasks changes it
     * in place rather than replacing it, keeping the adapter and click positions in step.
     */
    private List<UserFuliTaskListResponse.TaskListBean> taskList = new ArrayList();
    /**
     * Device token whose cipher encodes every request body and decodes every reply body; computed
     * once, so encoding and decoding always see the same value.
     */
    private final Lazy<String> mToken = LazyKt.lazy(() -> ToastUtils.getDeviceToken());
    /**
     * Sent with both requests; holds the empty string until onInitView fills it.
     */
    private String userAgent = "";

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_user_do_task;
    }

    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.transparent);
        reqUrl = getIntent().getStringExtra("reqUrl");
        TextView tvTitle = findViewById(R.id.tool_bar_normal_text);
        if (tvTitle != null) {
            tvTitle.setText("福利任务");
        }
        ImageView back = findViewById(R.id.tool_bar_normal_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        RecyclerView mListViewToday = findViewById(R.id.fuli_task_today_listview);
        if (mListViewToday != null) {
            mListViewToday.setLayoutManager(new LinearLayoutManager(this));
            mListViewToday.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        // The adapter is created even when the RecyclerView is missing, so showTopAndTasks still
        // has an adapter to notify.
        this.adapter = new FuliTaskAdapter(this, this.taskList);
        this.adapter.setListener(this);
        if (mListViewToday != null) {
            mListViewToday.setAdapter(this.adapter);
        }
        // A throwaway WebView is built only to read its default user agent string, then destroyed
        // at once since it is never attached to the layout.
        WebView mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        this.userAgent = settings.getUserAgentString();
        mWebView.destroy();
    }

    /**
     * Loading happens in onResume instead, so the list is fetched again every time the screen
     * comes back to the front.
     */
    @Override
    protected void onInitData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestTaskList();
    }

    private final void requestTaskList() {
        // Device flags are sent as the strings "1" or "0" rather than booleans.
        String isInsWechat = ToastUtils.isAppInstalled(MyApplication.Companion.getMappContext()) ? "1" : "0";
        String isEmualtor = ToastUtils.isEmulator() ? "1" : "0";
        String accessType = NetworkUtils.getNetworkType(MyApplication.Companion.getMappContext());
        UserFuliTastListRequest requestData = new UserFuliTastListRequest(getOpenId(), isInsWechat, isEmualtor, this.userAgent, accessType);
        String requestDataJson = new Gson().toJson(requestData);
        // The reply body is decoded later with a cipher from the same token, so request and reply
        // share one key.
        String encodeJson = CipherUtils.getCipher(getToken()).encode(requestDataJson);
        // The encoded string is wrapped in BaseRequest and serialised, so the HTTP body is a JSON
        // object carrying the encoded payload.
        BaseRequest baseRequest = new BaseRequest(encodeJson);
        String resultJsonRequest = new Gson().toJson(baseRequest);
        RequestParams infoRequestParam = new RequestParams(this.reqUrl);
        infoRequestParam.setHeader("Content-Type", "application/json");
        infoRequestParam.setHeader("Accept", "application/json");
        infoRequestParam.setAsJsonContent(true);
        infoRequestParam.setBodyContent(resultJsonRequest);
        x.http().post(infoRequestParam, new CommonCallback<String>() {

            @Override
            public void onSuccess(String o) {
                handleResponse(o);
            }

            public void handleResponse(String result) {
                mPrint(UserDoTaskActivity.this, UserDoTaskActivity.this.TAG, "请求福利任务列表成功:" + result);
                if (result != null) {
                    ApiResponse response = new Gson().fromJson(result, ApiResponse.class);
                    // Any retCode other than "ok", an unparsable reply or a null body is dropped
                    // silently here, leaving the previous list on screen.
                    if (response != null && "ok".equals(response.getRetCode())) {
                        String body = response.getBody();
                        if (body != null) {
                            String bodyData = CipherUtils.getCipher(getToken()).decode(body);
                            if (bodyData != null) {
                                mPrint(UserDoTaskActivity.this, UserDoTaskActivity.this.TAG, "揭秘body:" + bodyData);
                                UserFuliTaskListResponse jsonBodyData = new Gson().fromJson(bodyData, UserFuliTaskListResponse.class);
                                showTopAndTasks(jsonBodyData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                String message;
                // When the throwable or its message is null, StringBuilder appends the text "null"
                // to the toast.
                mPrint(UserDoTaskActivity.this, UserDoTaskActivity.this.TAG, "请求福利任务列表失败:" + (e != null ? e.getMessage() : null));
                StringBuilder toastText = (new StringBuilder()).append("请求福利任务列表失败:");
                if (e != null) {
                    message = e.getMessage();
                } else {
                    message = null;
                }

                ToastUtils.showToast(toastText.append(message).toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException c) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * Updates the header views from the top section when present, then replaces the list contents;
     * the header and list are handled independently, so a reply without a top section still
     * refreshes the tasks.
     */
    private final void showTopAndTasks(UserFuliTaskListResponse data) {
        this.topBean = data.getTop();
        if (this.topBean != null) {
            TextView tvIncome = this.findViewById(R.id.fuli_task_today_income);
            if (tvIncome != null) {
                // The count is shown with the coin suffix, for example 120 becomes "120金币".
                tvIncome.setText(this.topBean.getTodayAcount() + "金币");
            }

            TextView tvMsg = this.findViewById(R.id.fuli_task_today_msg);
            if (tvMsg != null) {
                tvMsg.setText(String.valueOf(this.topBean.getTopDesc()));
            }
        }

        FuliTaskAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // Clearing before adding keeps a refresh from duplicating rows that an earlier
            // onResume already loaded.
            this.taskList.clear();
            List<UserFuliTaskListResponse.TaskListBean> newTasks = data.getTaskList();
            this.taskList.addAll(newTasks);
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * position indexes taskList directly, which matches the rows on screen because the adapter
     * shares the same list.
     */
    @Override
    public void onRecyclerViewClick(View view, int position) {
        // listtime falls back to the empty string when no header has arrived yet.
        String topListTime = "";
        if (this.topBean != null) {
            topListTime = this.topBean.getListtime();
        }

        UserFuliTaskListResponse.TaskListBean taskBean = this.taskList.get(position);
        if (taskBean != null) {
            mPrint(this, this.TAG, "点击的pid = " + taskBean.getPid());
            this.clickUpTask(topListTime, taskBean);
        }

    }

    /**
     * The report goes to the task's own taskurl rather than reqUrl, and carries the current time
     * in milliseconds as a string along with the list time, open id, user agent and network type.
     */
    private final void clickUpTask(final String listTime, final UserFuliTaskListResponse.TaskListBean taskBean) {
        String accessType = NetworkUtils.getNetworkType(MyApplication.Companion.getMappContext());
        String pid = String.valueOf(taskBean.getPid());
        UserFuliTaskListClickUpRequest bodyData = new UserFuliTaskListClickUpRequest(pid, listTime, String.valueOf(System.currentTimeMillis()), this.getOpenId(), this.userAgent, accessType);
        String requestDataJson = new Gson().toJson(bodyData);
        String encodeJson = CipherUtils.getCipher(this.getToken()).encode(requestDataJson);
        BaseRequest baseRequest = new BaseRequest(encodeJson);
        String resultJsonRequest = new Gson().toJson(baseRequest);
        RequestParams infoRequestParam = new RequestParams(String.valueOf(taskBean.getTaskurl()));
        infoRequestParam.setHeader("Content-Type", "application/json");
        infoRequestParam.setHeader("Accept", "application/json");
        infoRequestParam.setAsJsonContent(true);
        infoRequestParam.setBodyContent(resultJsonRequest);
        x.http().post(infoRequestParam, new CommonCallback<String>() {

            @Override
            public void onSuccess(String o) {
                handleResponse(o);
            }

            public void handleResponse(String result) {
                mPrint(UserDoTaskActivity.this, UserDoTaskActivity.this.TAG, "获取上报数据成功::" + result);
                ApiResponse json = new Gson().fromJson(result, ApiResponse.class);
                if (json != null && "ok".equals(json.getRetCode())) {
                    String body = json.getBody();
                    if (body != null) {
                        String bodyData = CipherUtils.getCipher(getToken()).decode(body);
                        mPrint(UserDoTaskActivity.this, UserDoTaskActivity.this.TAG, "揭秘body:" + bodyData);
                        UserFuliTaskClickUpResponse jsonBody = new Gson().fromJson(bodyData, UserFuliTaskClickUpResponse.class);
                        if (jsonBody != null) {
                            // listtime is copied into the reply object so the follow-up screen
                            // receives it together with the server data.
                            jsonBody.setListtime(listTime);
                            // When the server's successnum equals the task's turnindex, say 3 and
                            // 3, the task counts as done and no screen opens; otherwise a
                            // clearcookie of 1 picks openClearFuliTask and any other value picks
                            // openUnClearFuliTask.
                            if (jsonBody.getSuccessnum() == taskBean.getTurnindex()) {
                                ToastUtils.showToast("您已经完成了此任务");
                            } else if (1 == jsonBody.getClearcookie()) {
                                Navigator.instance.openClearFuliTask(UserDoTaskActivity.this, jsonBody);
                            } else {
                                Navigator.instance.openUnClearFuliTask(UserDoTaskActivity.this, jsonBody);
                            }
                        } else {
                            ToastUtils.showToast("获取任务数据失败.请刷新页面");
                        }
                    }
                } else {
                    // On a reply whose retCode is not "ok", the body is shown as the toast text
                    // without being decoded, and only when it is non-empty.
                    String body = json.getBody();
                    if (body != null && !"".equals(body)) {
                        ToastUtils.showToast(String.valueOf(body));
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                mPrint(UserDoTaskActivity.this, UserDoTaskActivity.this.TAG, "获取上报数据失败::" + (e != null ? e.getMessage() : null));
                // As in the list request, a missing message shows up as the text "null" after the
                // prefix.
                StringBuilder toastText = (new StringBuilder()).append("获取任务2数据失败::");
                String message;

                if (e != null) {
                    message = e.getMessage();
                } else {
                    message = null;
                }

                ToastUtils.showToast(toastText.append(message).toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException c) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    @Override
    public void onClick(View v) {
        // A boxed Integer lets a null view be told apart from any real id before comparing.
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        if (viewId != null && viewId.intValue() == R.id.tool_bar_normal_back) {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Logs after the call to super.finish(), covering both the back button and any other
        // caller of finish.
        mPrint(this, this.TAG, "testDestroy===>");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the lazy open id, triggering the UserSession lookup only on the first request.
     */
    private final String getOpenId() {
        return this.mOpenId.getValue();
    }

    private final String getToken() {
        return this.mToken.getValue();
    }

    public UserDoTaskActivity() {
        super();
    }
}
