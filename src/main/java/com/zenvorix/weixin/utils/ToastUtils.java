/*
 * Shows toasts through the application context and answers questions about the app package and the
 * device. show runs the toast at once on the main thread and otherwise posts it to a Handler on
 * the main looper, so background callers use the same entry points. Package lookups read
 * PackageManager: for isInstalled a missing package means false, for appInfo it means an
 * IllegalStateException. getDeviceToken combines values read from AppConfig and UserSession, so it
 * changes when the logged-in user changes.
 */
package com.zenvorix.weixin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.MyApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Toasts (from any thread) and facts about the app and the device: version, channel, device id and
 * token, installed apps, emulator, status bar height.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    private static Context app() {
        return MyApplication.Companion.getMappContext();
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showNetworkError() {
        showToast("网络连接失败，请检查网络设置");
    }

    /** Toasts must be made on the main thread, so calls from other threads are posted there. */
    private static void show(final String text, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                // The application context is used so the toast holds no activity that may close
                // before it shows.
                Toast.makeText(app(), text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    /** Lowercase hex MD5 of the app token and the user id; the server computes the same. */
    public static String getDeviceToken() {
        try {
            // With nobody logged in the user id is "", so the text is the app token alone.
            String text = AppConfig.instance.getAppToken() + UserSession.instance.getUserId();
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros. A digest whose first byte is 0x0a still gives 32
            // characters starting "0a", where BigInteger.toString(16) alone would drop the zero.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return isInstalled(app(), packageName);
    }

    /** Whether WeChat is installed. */
    public static boolean isAppInstalled(Context context) {
        return isInstalled(context, AppConfig.instance.getWeixinPackageName());
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isEmulator() {
        // A single match is enough: fingerprints, models, makers and hardware names used by common
        // emulator images.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    private static PackageInfo appInfo() {
        try {
            // The app's own package is looked up, so the not-found branch is not expected and
            // becomes an unchecked exception.
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's version name, "" when the manifest gives none. */
    public static String getAppVerName() {
        String name = appInfo().versionName;
        return name == null ? "" : name;
    }

    public static String getVersionName() {
        return getAppVerName();
    }

    public static String getClientInfo() {
        return getAppVerName();
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return appInfo().versionCode;
    }

    public static String getChannelName(Context context) {
        return context.getString(R.string.app_channel);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
