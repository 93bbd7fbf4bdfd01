/*
 * Builds MainActivity under Robolectric after setUp has called Backend.use(), once with no openid
 * stored and once with one, to show that launch either sends the user to LoginActivity or stays
 * and adds the four main tabs.
 */
package com.zenvorix.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvorix.weixin.activity.login.LoginActivity;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app starts as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Backend.use();
    }

    @Test
    public void withoutLoginMainOpensLogin() {
        // The application has created its MWXApi before any activity is built.
        assertNotNull(MyApplication.Companion.getMWXApi());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no openid in preferences, MainActivity starts LoginActivity and finishes itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInMainShowsItsTabs() {
        // Only the openid is set, and that is enough for MainActivity to stay open and add its
        // four tab fragments.
        PrefUtils.put(MyApplication.mappContext, AppConfig.instance.getOpenIdKey(), "oid-1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(!main.isFinishing());
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }
}
