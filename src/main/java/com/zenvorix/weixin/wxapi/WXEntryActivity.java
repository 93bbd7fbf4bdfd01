/*
 * Receives callbacks from the WeChat open SDK. Each incoming intent, the first one or a later one,
 * is passed to the app-wide IWXAPI, which calls onReq or onResp here. Only a successful SendAuth
 * response goes on to the network request; every other path finishes at once. On the request path
 * the activity stays open until a success or failure callback arrives, then finishes after posting
 * the result or showing a toast.
 */
package com.zenvorix.weixin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.bean.LoginDataHolder;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.client.ApiResponse;
import com.zenvorix.weixin.net.client.NetworkScheduler;
import com.zenvorix.weixin.net.request.LoginMBRequest;
import com.zenvorix.weixin.net.response.LoginMBResponse;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen: turns the code of an accepted login authorisation into a login
 * (LOGIN_WX) and hands the user's data to LoginActivity as a LoginDataHolder. Shows nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SDK does not handle the intent, no callback here would ever finish the activity,
        // so it is finished directly.
        if (!MyApplication.Companion.getMWXApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback when the existing instance
        // is reused.
        setIntent(intent);
        if (!MyApplication.Companion.getMWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied authorisations, and any other response type, end here without a
        // request.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginByWX(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void loginByWX(String code) {
        // Only the auth code is filled in the login body, which is wrapped in BaseRequest and
        // serialised with Gson.
        String request = new Gson().toJson(new BaseRequest<>(new LoginMBRequest("", "", code)));
        ApiHttpClient.getInstance().getApiService().loginByWX(AppConfig.instance.getLoginWxKey(), request)
                .compose(NetworkScheduler.<LoginMBResponse>compose())
                .subscribe(new ApiResponse<LoginMBResponse>() {
                    @Override
                    public void onReqSuccess(LoginMBResponse result) {
                        if ("ok".equals(result.getRet())) {
                            // This activity does not start another screen itself; the data reaches
                            // whoever subscribes to LoginDataHolder on the default EventBus.
                            EventBus.getDefault().post(new LoginDataHolder(result.getDatas()));
                        } else {
                            ToastUtils.showToast("微信登录失败:" + result.getReturn_msg());
                        }
                        // Finishing in both branches closes the screen whatever the server
                        // answered.
                        finish();
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        ToastUtils.showToast("微信登录失败:" + errMsg);
                        finish();
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }
}
