/*
 * Login screen that offers WeChat authorization and phone login, both gated on an agreement
 * checkbox. Tapping the agreement text opens the agreement screen under request code 1024, and
 * onActivityResult copies its "check" extra back into the checkbox. The WeChat button stores the
 * app id and package in WechatSp and sends a SendAuth request. The outcome arrives later as a
 * LoginDataHolder event on EventBus; the returned ids are then saved to preferences and the user
 * is sent to phone binding or the main screen. The activity registers on EventBus in onInitView,
 * unregisters in onDestroy, and finishes when a LogoutEvent is posted, which PhoneLoginActivity
 * does after a successful login.
 */
package com.zenvorix.weixin.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.bean.LogoutEvent;
import com.zenvorix.weixin.bean.LoginDataHolder;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.net.response.LoginMBResponse;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.Navigator;
import com.zenvorix.weixin.utils.PrefUtils;
import com.zenvorix.weixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LoginActivity extends BaseActivity {
    private final String TAG;

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView() {
        this.initStatsBar(android.R.color.transparent);

        // On the very first launch the phone login entry stays hidden
        int firstInstall = PrefUtils.getInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getFirstInstallKey(), 0);
        this.mPrint(this, this.TAG, "isFirstInstall = " + firstInstall);
        // A stored 0, which is also the default when the key is absent, marks the first launch.
        // The key is set to 1 right away, so every later launch takes the else branch and shows
        // the phone entry.
        if (firstInstall == 0) {
            PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getFirstInstallKey(), 1);
            // Read back only to log that the write took effect.
            int firstInstallTemp = PrefUtils.getInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getFirstInstallKey(), 0);
            this.mPrint(this, this.TAG, "isFirstInstallTemp = " + firstInstallTemp);
            TextView smsLoginView = this.findViewById(R.id.login_sj_btn);
            if (smsLoginView != null) {
                // INVISIBLE rather than GONE keeps the space these views occupy, so the layout
                // does not shift when they show again on later launches.
                smsLoginView.setVisibility(View.INVISIBLE);
            }
            TextView loginSjSecond = this.findViewById(R.id.login_sj_second);
            if (loginSjSecond != null) {
                loginSjSecond.setVisibility(View.INVISIBLE);
            }

        } else {
            TextView smsLoginView = this.findViewById(R.id.login_sj_btn);
            if (smsLoginView != null) {
                smsLoginView.setVisibility(View.VISIBLE);
            }
            TextView loginSjSecond = this.findViewById(R.id.login_sj_second);
            if (loginSjSecond != null) {
                loginSjSecond.setVisibility(View.VISIBLE);
            }
        }
        // The isRegistered guard is needed because EventBus throws if the same subscriber is
        // registered twice. Any exception here is swallowed, so the rest of the view setup still
        // runs.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {

        }


        LinearLayout wxLoginButton = this.findViewById(R.id.login_wx_btn);
        wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CheckBox user = LoginActivity.this.findViewById(R.id.login_check_user_agreement);

                if (user.isChecked()) {
                    // The app id and package are written to WechatSp on every tap, before the
                    // request is built and sent.
                    WechatSp.with(LoginActivity.this).putString("wechat_share_appid_key", LoginActivity.this.getString(R.string.wxid));
                    WechatSp.with(LoginActivity.this).putString("wechat_share_pkg_key", LoginActivity.this.getString(R.string.wxpkg));
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks WeChat for user profile access rather than only the
                    // openid. The state string travels with the request.
                    req.scope = "snsapi_userinfo";
                    req.state = "carjob_wx_login";
                    // The request is sent through the application-wide WeChat API only when the
                    // package named in AppConfig is installed; otherwise only a toast is shown.
                    if (ToastUtils.isAppInstalled(AppConfig.instance.getWeixinPackageName())) {
                        ToastUtils.showToast("正在启动微信");
                        MyApplication.Companion.getMWXApi().sendReq(req);
                    } else {
                        ToastUtils.showToast("没有找到微信");

                    }
                    return;
                } else {
                    LoginActivity.promptReadAgreement(LoginActivity.this);
                    return;
                }


            }
        });
        TextView login_sj_btn = this.findViewById(R.id.login_sj_btn);
        login_sj_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CheckBox user = LoginActivity.this.findViewById(R.id.login_check_user_agreement);

                if (user.isChecked()) {
                    Navigator.instance.toPhoneLogin(LoginActivity.this);
                } else {
                    LoginActivity.promptReadAgreement(LoginActivity.this);
                }

            }
        });

    }

    // Entry point used by the click listeners to show the agreement prompt
    public static final void promptReadAgreement(LoginActivity activity) {
        activity.showReadAgreementToast();
    }

    private final void showReadAgreementToast() {
        Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onInitData() {
        // The request code 1024 passed here must match the check in onActivityResult, or the
        // agreement result is ignored.
        TextView agreementView = LoginActivity.this.findViewById(R.id.login_user_agreement);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Navigator.instance.openUserAgreementForResult(LoginActivity.this, 1024);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled result or a null intent leaves the checkbox as it
        // was.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra defaults to -1, which, like 0, unticks the box; only 1 ticks it. For
            // example, leaving the agreement screen with its box unticked gives check = 0 and
            // agreed = false.
            int check = data.getIntExtra("check", -1);
            CheckBox agreementBox = this.findViewById(R.id.login_check_user_agreement);
            boolean agreed = check == 1;
            agreementBox.setChecked(agreed);
            this.mPrint(this, this.TAG, "同意了吗？: " + (check == 1) + " , check = " + check);
        }

    }

    @Subscribe
    public final void onLoginWXReturn(LoginDataHolder event) {
        this.mPrint(this, this.TAG, "微信授权成功 回调::收到了消息");
        if (event != null) {
            LoginMBResponse.DatasBean datas = event.getmDatas();
            // Concatenating with an empty string turns a null field into the text "null", so the
            // values stored below are never null references.
            String openid = "" + datas.getOpenid();
            String usercode = "" + datas.getUsercode();
            String umengShareId = "" + datas.getUmengShareId();
            int gotoBindMobile = datas.getGotoBindMobile();
            PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getOpenIdKey(), openid);
            PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getUserCodeKey(), usercode);
            PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getUmengShareIdKey(), umengShareId);
            PrefUtils.put(MyApplication.Companion.getMappContext(), AppConfig.instance.getGotoBindMobileKey(), gotoBindMobile);
            Log.i(this.TAG, "gotoBindPhone = " + gotoBindMobile);
            // A value of 1 sends the user to bind a phone number; any other value goes straight to
            // the main screen.
            if (gotoBindMobile == 1) {
                this.mPrint(this, this.TAG, "微信授权成功 绑定手机啊");
                // Navigation is posted with a 100 ms delay through a Handler on the current
                // thread's looper instead of being started inside the event callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Navigator.instance.toBindPhone(LoginActivity.this);
                    }
                }, 100L);
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Navigator.instance.toMain(LoginActivity.this);
                    }
                }, 100L);
            }
        }

    }

    @Subscribe
    public final void onLoginClose(LogoutEvent event) {
        // PhoneLoginActivity posts this event after a successful phone login, which closes this
        // screen as well.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(this.TAG, "onDestroy");

        try {
            // Mirrors the registration in onInitView, so the destroyed activity no longer receives
            // login or logout events.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    public LoginActivity() {
        // TAG is the simple class name and is used for both mPrint and Log output.
        this.TAG = LoginActivity.class.getSimpleName();
    }
}
