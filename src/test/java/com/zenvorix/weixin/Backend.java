package com.zenvorix.weixin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.net.AppUrl;
import com.zenvorix.weixin.net.client.ApiHttpClient;

import java.util.concurrent.Callable;

/** Test helpers: the backend stand-in the app is pointed at, and idling the paused main looper. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** Starts a fresh stand-in (seed state) and points the app at it (the setting, AppUrl). */
    public static synchronized BackendServer use() {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start();
        AppUrl.APP_URL = server.baseUrl() + "minfo/call.action";
        AppUrl.APP_FULI_TASK_LOG_REPORT_URL = server.baseUrl() + "fltaskUrlLog";
        ApiHttpClient.getInstance().init();
        return server;
    }

    /** Idles the main looper until the condition holds (work posted from other threads runs then). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 30 s");
            }
            Thread.sleep(10);
        }
    }
}
