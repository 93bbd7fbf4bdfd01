/*
 * Binds a mobile number and password to the logged-in account in two server calls. The get-code
 * button sends the number typed so far to ask for an SMS code. The submit button reads the number,
 * code and password, encodes the password with CipherUtils and sends all of it with the session
 * openid. Both calls are wrapped in BaseRequest, serialized with Gson and run through
 * NetworkScheduler. Only an ok bind reply changes state: it writes the bind-mobile preference,
 * posts a LogoutEvent, opens the main screen and finishes this one.
 */
package com.zenvorix.weixin.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.bean.LogoutEvent;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.client.ApiResponse;
import com.zenvorix.weixin.net.client.NetworkScheduler;
import com.zenvorix.weixin.net.request.BindPhoneRequest;
import com.zenvorix.weixin.net.request.VerifyCodeRequest;
import com.zenvorix.weixin.net.response.BaseResponse;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.CipherUtils;
import com.zenvorix.weixin.utils.Navigator;
import com.zenvorix.weixin.utils.PrefUtils;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机: after a WeChat login that asks for it, binds a mobile number (checked with an SMS
 * code) and a password to the account, then opens the main screen.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.transparent);
        ((TextView) findViewById(R.id.tool_bar_normal_text)).setText("绑定手机");
        findViewById(R.id.tool_bar_normal_back).setOnClickListener(this);
        findViewById(R.id.bind_phone_get_code).setOnClickListener(this);
        findViewById(R.id.bind_phone_submit).setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
    }

    /**
     * Reads an EditText by id and trims surrounding whitespace, so a number typed with trailing
     * blanks is sent without them. An empty field gives an empty string.
     */
    private String text(int editId) {
        return ((EditText) findViewById(editId)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_bar_normal_back) {
            finish();
        } else if (v.getId() == R.id.bind_phone_get_code) {
            // The field is read when the button is tapped, so the code request goes to whatever
            // number is in it at that moment.
            requestVerifyCode(text(R.id.bind_phone_mobile));
        } else if (v.getId() == R.id.bind_phone_submit) {
            bindPhone(text(R.id.bind_phone_mobile), text(R.id.bind_phone_code), text(R.id.bind_phone_pwd));
        }
    }

    private void requestVerifyCode(String mobile) {
        VerifyCodeRequest request = new VerifyCodeRequest(UserSession.instance.getOpenId(), mobile, "");
        ApiHttpClient.getInstance().getApiService()
                .getVerifyCodeData(AppConfig.instance.getVerifyCodeKey(), new Gson().toJson(new BaseRequest<>(request)))
                .compose(NetworkScheduler.<BaseResponse>compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    @Override
                    public void onReqSuccess(BaseResponse result) {
                        // One toast covers both outcomes: a fixed text on ok, otherwise the
                        // server's return_msg. Concatenating with an empty string turns a null
                        // message into the text null.
                        ToastUtils.showToast("ok".equals(result.getRet()) ? "验证码已发送" : "" + result.getReturn_msg());
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        ToastUtils.showToast("获取验证码失败:" + errMsg);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    private void bindPhone(String mobile, String code, String pwd) {
        // Encoded with the cipher CipherUtils returns for CIPHER_TYPE; only the encoded form goes
        // into the request.
        String pwdEncode = CipherUtils.getCipher(CipherUtils.CIPHER_TYPE).encode(pwd);
        BindPhoneRequest request = new BindPhoneRequest(UserSession.instance.getOpenId(), mobile, code, pwdEncode, "", "", "");
        ApiHttpClient.getInstance().getApiService()
                .getBindPhoneData(AppConfig.instance.getBindPhoneKey(), new Gson().toJson(new BaseRequest<>(request)))
                .compose(NetworkScheduler.<BaseResponse>compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    @Override
                    public void onReqSuccess(BaseResponse result) {
                        if ("ok".equals(result.getRet())) {
                            // Writes 0 under the go-to-bind-mobile preference key, and only after
                            // an ok reply.
                            PrefUtils.put(BindPhoneActivity.this, AppConfig.instance.getGotoBindMobileKey(), 0);
                            // Closes the login screen below, as a phone login does.
                            EventBus.getDefault().post(new LogoutEvent());
                            // The main screen is started before this one finishes.
                            Navigator.instance.toMain(BindPhoneActivity.this);
                            finish();
                        } else {
                            ToastUtils.showToast("" + result.getReturn_msg());
                        }
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        ToastUtils.showToast("绑定失败:" + errMsg);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }
}
