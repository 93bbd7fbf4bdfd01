/*
 * Stand-in for the Shuzilm (数盟) device-id SDK: there is no id service here, so the id is
 * computed on the device as the hex SHA-1 of ANDROID_ID, the app key given to init(), the channel
 * and the user id, and handed to the listener on the calling thread.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Main {

    private static String appKey = "";

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void getQueryID(Context context, String channel, String userId, int type, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.handler(sha1Hex(androidId + appKey + channel + userId));
    }

    private static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
