/*
 * Drives the login screens against the server from Backend.use(). It covers phone-login visibility
 * on first launch, the agreement box gating both login buttons, WeChat auth answers delivered to
 * WXEntryActivity, binding a phone with a verify code, and phone login with its input checks.
 * Every screen is started through launch, which keeps its controller so tearDown can destroy it.
 * Results are read from preferences, toasts, started activities and the server's recorded calls.
 * Backend.idleUntil waits for server round trips.
 */
package com.zenvorix.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.activity.dialog.UserAgreementDialog;
import com.zenvorix.weixin.activity.login.BindPhoneActivity;
import com.zenvorix.weixin.activity.login.LoginActivity;
import com.zenvorix.weixin.activity.login.PhoneLoginActivity;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.utils.CipherUtils;
import com.zenvorix.weixin.utils.PrefUtils;
import com.zenvorix.weixin.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Logging in: the login screen, the agreement, WeChat and phone login, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;
    /**
     * Controllers of every screen started through launch, in start order.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void setUp() {
        server = Backend.use();
    }

    /** Destroys what the test started, so no screen stays on the EventBus for the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : launched) {
            // Pause, stop and destroy run in the order Android uses to take down a resumed screen.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // A null intent is accepted, and Robolectric then builds a default one for the class.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        launched.add(c);
        return c.get();
    }

    private static String pref(String key) {
        // A missing key reads as "", so assertEquals("", ...) means nothing was stored.
        return PrefUtils.getString(MyApplication.mappContext, key, "");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String next(Activity a) {
        // Each read consumes one recorded start from this screen. Null means none is left.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void firstLaunchHidesPhoneLoginNextShowsIt() {
        // The first launch hides both phone-login views and sets firstInstall to 1. The second
        // launch sees the flag and shows them.
        LoginActivity first = launch(LoginActivity.class, null);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.login_sj_btn).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.login_sj_second).getVisibility());
        assertEquals(1, PrefUtils.getInt(MyApplication.mappContext, "firstInstall", 0));
        LoginActivity second = launch(LoginActivity.class, null);
        assertEquals(View.VISIBLE, second.findViewById(R.id.login_sj_btn).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.login_sj_second).getVisibility());
    }

    @Test
    public void agreementGatesBothLoginsAndTheBoxFollowsTheDialog() {
        LoginActivity login = launch(LoginActivity.class, null);
        // With the box unchecked, each button only shows the agreement toast and starts nothing.
        for (int button : new int[]{R.id.login_wx_btn, R.id.login_sj_btn}) {
            ShadowToast.reset();
            login.findViewById(button).performClick();
            assertEquals("请先阅读并同意用户协议", toast());
            assertNull(next(login));
        }
        CheckBox box = login.findViewById(R.id.login_check_user_agreement);
        // Left by the back key with its box checked, then by the toolbar back with it unchecked.
        for (boolean checked : new boolean[]{true, false}) {
            login.findViewById(R.id.login_user_agreement).performClick();
            ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
            // The login screen asks with request code 1024, and the dialog's answer drives its
            // checkbox.
            assertEquals(1024, request.requestCode);
            assertEquals(UserAgreementDialog.class.getName(), request.intent.getComponent().getClassName());
            UserAgreementDialog dialog = launch(UserAgreementDialog.class, request.intent);
            ((CheckBox) dialog.findViewById(R.id.dialog_check_user_agreement)).setChecked(checked);
            if (checked) {
                dialog.onBackPressed();
            } else {
                dialog.findViewById(R.id.tool_bar_normal_back).performClick();
            }
            assertTrue(dialog.isFinishing());
            // The result is handed back by hand. The login box must then match the dialog's box
            // whichever way the dialog was left.
            shadowOf(login).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
            assertEquals(checked, box.isChecked());
        }
    }

    /**
     * The intent WeChat sends back to the app's wxapi.WXEntryActivity with an auth answer: the
     * SDK's handleIntent accepts it by WeChat's token and a checksum of content, SDK version and
     * sender package, made here with the SDK's own checksum function.
     */
    private static Intent wechatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "carjob_wx_login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        int sdkVersion = 638058496;
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void wechatLoginWithoutWeChatToastsItsAnswerLogsInAndOpensBindOrMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.login_check_user_agreement)).setChecked(true);
        // With no WeChat installed, the button toasts and makes no server call at all.
        login.findViewById(R.id.login_wx_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有找到微信", toast());
        assertNull(next(login));
        assertTrue(server.calls().isEmpty());

        // A code the stand-in rejects: nothing is stored and the user is told why.
        WXEntryActivity rejected = launch(WXEntryActivity.class, wechatAnswer("wx-9999-x"));
        Backend.idleUntil(rejected::isFinishing);
        assertEquals("微信登录失败:微信授权码无效或已用过", toast());
        assertEquals("", pref("openid"));
        assertEquals("", pref("usercode"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(next(login));

        // Each row holds the auth code, expected openid, user code, share id, gotoBindMobile flag
        // and next screen. Flag 1 leads to BindPhoneActivity and 0 to MainActivity.
        String[][] cases = {{"wx-1003-a", "oid_1003", "100003", "um_1003", "1", BindPhoneActivity.class.getName()},
                {"wx-1001-a", "oid_1001", "100001", "um_1001", "0", MainActivity.class.getName()}};
        for (String[] c : cases) {
            WXEntryActivity entry = launch(WXEntryActivity.class, wechatAnswer(c[0]));
            Backend.idleUntil(() -> c[1].equals(pref("openid")));
            assertTrue(entry.isFinishing());
            assertTrue(server.lastPars("LOGIN_WX").contains(c[0]));
            assertEquals(c[2], pref("usercode"));
            assertEquals(c[3], pref("umengShareId"));
            assertEquals(Integer.parseInt(c[4]), PrefUtils.getInt(MyApplication.mappContext, "gotoBindMobile", -1));
            // The next screen opens after a delay, so nothing has started yet. After 100 ms of
            // looper time it has.
            assertNull(next(login));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(c[5], next(login));
        }
    }

    @Test
    public void bindPhoneWithTheCodeOpensMainAWrongCodeStays() throws Exception {
        // A stored identity that still needs a phone, as a WeChat login with flag 1 leaves it.
        PrefUtils.put(MyApplication.mappContext, "openid", "oid_1003");
        PrefUtils.put(MyApplication.mappContext, "gotoBindMobile", 1);
        BindPhoneActivity bind = launch(BindPhoneActivity.class, null);
        String mobile = "13800000003";
        type(bind, R.id.bind_phone_mobile, mobile);
        bind.findViewById(R.id.bind_phone_get_code).performClick();
        // The code the server issued is read once the get-code request has arrived.
        Backend.idleUntil(() -> server.verifyCode(mobile) != null);
        String code = server.verifyCode(mobile);
        type(bind, R.id.bind_phone_pwd, "pass3333");
        // The wrong code is chosen to differ from the issued one in every case.
        type(bind, R.id.bind_phone_code, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bind_phone_submit).performClick();
        Backend.idleUntil(() -> "验证码错误".equals(toast()));
        assertFalse(bind.isFinishing());
        assertEquals("", server.phone("oid_1003"));
        type(bind, R.id.bind_phone_code, code);
        bind.findViewById(R.id.bind_phone_submit).performClick();
        Backend.idleUntil(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), next(bind));
        assertEquals(mobile, server.phone("oid_1003"));
        // The password is never sent in plain text in the bind request. Binding clears the flag to
        // 0.
        assertFalse(server.lastPars("BIND_PHONE").contains("pass3333"));
        assertEquals(0, PrefUtils.getInt(MyApplication.mappContext, "gotoBindMobile", -1));
    }

    @Test
    public void phoneLoginChecksInputTellsAWrongPasswordAndLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        PhoneLoginActivity phone = launch(PhoneLoginActivity.class, null);
        // A ten-digit number and an empty password are both refused on the device with the same
        // toast, and no server call is made.
        String[][] refused = {{"1380000000", "abc123"}, {"13800000001", ""}};
        for (String[] input : refused) {
            ShadowToast.reset();
            type(phone, R.id.mb_login_input_uname, input[0]);
            type(phone, R.id.mb_login_input_pwd, input[1]);
            phone.findViewById(R.id.mb_login_btn).performClick();
            assertEquals("用户名密码输入不正确", toast());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.calls().isEmpty());

        type(phone, R.id.mb_login_input_uname, "13800000002");
        type(phone, R.id.mb_login_input_pwd, "wrong");
        phone.findViewById(R.id.mb_login_btn).performClick();
        // A wrong password reaches the server, and its message is shown after the fixed prefix.
        // Nothing is stored.
        Backend.idleUntil(() -> ("登陆失败msg:密码错误").equals(toast()));
        assertEquals("", pref("openid"));
        assertNull(next(phone));

        type(phone, R.id.mb_login_input_pwd, "abc123");
        type(phone, R.id.mb_login_input_uname, "13800000001");
        phone.findViewById(R.id.mb_login_btn).performClick();
        Backend.idleUntil(() -> "oid_1001".equals(pref("openid")));
        String pars = server.lastPars("LOGIN_MB");
        // The password travels only in its encoded form from the app's cipher. A successful login
        // also finishes the login screen that is still open behind.
        assertFalse(pars.contains("abc123"));
        assertTrue(pars.contains(CipherUtils.getCipher(CipherUtils.CIPHER_TYPE).encode("abc123")));
        assertEquals("100001", pref("usercode"));
        assertEquals("um_1001", pref("umengShareId"));
        assertEquals(0, PrefUtils.getInt(MyApplication.mappContext, "gotoBindMobile", -1));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), next(phone));
    }
}
