/*
 * Phone-number login screen. The login button reads the number and password, checks their shape
 * and passes them to loginByPhone. That method encodes the password with CipherUtils, wraps it in
 * a LoginMBRequest inside a BaseRequest, serialises it to JSON with Gson and posts it to the login
 * URL from AppConfig through the shared ApiHttpClient. On a response with ret "ok" and data
 * present, the ids are saved to preferences, the bind-mobile flag is stored as 0, a LogoutEvent is
 * posted so that LoginActivity finishes, and the main screen opens. Closing this screen hides the
 * soft keyboard first.
 */
package com.zenvorix.weixin.activity.login;

import kotlin.jvm.internal.Intrinsics;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.bean.LogoutEvent;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.client.ApiResponse;
import com.zenvorix.weixin.net.client.NetworkScheduler;
import com.zenvorix.weixin.net.request.LoginMBRequest;
import com.zenvorix.weixin.net.response.LoginMBResponse;
import com.zenvorix.weixin.utils.ActivityUtils;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.CipherUtils;
import com.zenvorix.weixin.utils.Navigator;
import com.zenvorix.weixin.utils.PrefUtils;
import com.zenvorix.weixin.utils.ToastUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public final class PhoneLoginActivity extends BaseActivity {

    // Entry point used by the login button listener
    public static final void startLogin(PhoneLoginActivity activity, String userName, String pwd) {
        activity.loginByPhone(userName, pwd);
    }

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void onInitView() {
        this.initStatsBar( android.R.color.transparent);
        Toolbar toolbar = this.findViewById(R.id.tool_bar_layout);
        if (toolbar != null) {
            // The toolbar background is made transparent to match the transparent status bar set
            // just above.
            toolbar.setBackgroundColor(this.getResources().getColor( android.R.color.transparent));
        }

        ImageView backView = this.findViewById(R.id.tool_bar_normal_back);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
        }

        // The back icon is looked up again to attach a listener that calls the overridden finish()
        // below, so the keyboard is hidden on this exit too.
        backView = this.findViewById(R.id.tool_bar_normal_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    finish();
                }
            });
        }

        TextView titleView = this.findViewById(R.id.tool_bar_normal_text);
        titleView.setText("手机号登录");
        Button loginButton = this.findViewById(R.id.mb_login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextInputEditText userNameInput = findViewById(R.id.mb_login_input_uname);
                // The text is not trimmed, so the length check counts characters, not digits. An
                // 11-digit number typed with a trailing space has 12 characters and is rejected.
                String userName = userNameInput.getText().toString();
                TextInputEditText pwdInput = findViewById(R.id.mb_login_input_pwd);
                String pwd = pwdInput.getText().toString();
                // Phone numbers must have 11 digits and the password must not be empty
                if (userName.length() == 11 && !Objects.equals(pwd, "")) {
                    PhoneLoginActivity.startLogin(PhoneLoginActivity.this, userName, pwd);
                } else {
                    ToastUtils.showToast("用户名密码输入不正确");
                }

            }
        });
    }

    private final void loginByPhone(String userName, String pwd) {
        // Only the encoded password goes into the request; the third LoginMBRequest argument is an
        // empty string.
        String pwdEncode = CipherUtils.getCipher(CipherUtils.CIPHER_TYPE).encode(pwd);
        // The Kotlin intrinsic throws if the encoder returned null, which stops the login before
        // any request is built.
        Intrinsics.checkExpressionValueIsNotNull(pwdEncode, "pwdEncode");
        LoginMBRequest loginMBRequest = new LoginMBRequest(userName, pwdEncode, "");
        BaseRequest baseRequest = new BaseRequest(loginMBRequest);
        String loginRequest = (new Gson()).toJson(baseRequest);
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        // NetworkScheduler.compose() is applied before subscribing. ApiResponse splits the outcome
        // into success with a result object, failure with a message, and completion, which does
        // nothing here.
        apiHttpClient.getApiService().loginByMB(AppConfig.instance.getLoginMbUrl(), loginRequest).compose(NetworkScheduler.compose()).subscribe(new ApiResponse() {
            @Override
            public void onReqSuccess(Object result) {
                this.handleLoginResult((LoginMBResponse)result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showToast("手机号登陆失败:msg:" + errorMsg);
            }

            @Override
            public void onReqComplete() {
            }

            public void handleLoginResult(LoginMBResponse result) {
                // A ret other than "ok" shows the server's return_msg. An "ok" response without
                // datas gets its own data-error toast.
                if (!Objects.equals(result.getRet(), "ok")) {
                    ToastUtils.showToast("登陆失败msg:" + result.getReturn_msg());
                } else if (result.getDatas() != null) {
                    LoginMBResponse.DatasBean datas = result.getDatas();
                    // As in LoginActivity, concatenating with an empty string stores a null field
                    // as the text "null".
                    String openid = "" + datas.getOpenid();
                    String usercode = "" + datas.getUsercode();
                    String umengShareId = "" + datas.getUmengShareId();
                    PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getOpenIdKey(), openid);
                    PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getUserCodeKey(), usercode);
                    PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getUmengShareIdKey(), umengShareId);
                    // Stored as 0 rather than taken from the response, unlike the WeChat path,
                    // which saves the server's gotoBindMobile.
                    PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getGotoBindMobileKey(), 0);
                    // LoginActivity subscribes to this event and finishes, so it is closed when
                    // the main screen opens.
                    EventBus.getDefault().post(new LogoutEvent());
                    Navigator.instance.toMain(PhoneLoginActivity.this);
                } else {
                    ToastUtils.showToast("获取用户数据异常..msg:" + result.getReturn_msg());
                }

            }
        });
    }
    @Override
    protected void onInitData() {
    }
    @Override
    public void finish() {
        // Because finish() is overridden here, every exit through finish, including the toolbar
        // back icon, hides the keyboard before the screen closes.
        ActivityUtils.hideKeyboard(this);
        super.finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Unlike the login and agreement screens, this screen keeps swipe-back enabled.
        return true;
    }
}
