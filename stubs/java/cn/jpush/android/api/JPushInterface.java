/*
 * Stand-in for the JPush push SDK: there is no push service here, so the alias and tags the app
 * registers are kept in memory (and logged in debug mode); the device id is the ANDROID_ID.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    public static void init(Context context) {
        Log.i(TAG, "init for " + context.getPackageName() + " (no push service here)");
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) Log.d(TAG, "setAlias seq=" + sequence + " alias=" + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = new HashSet<>(newTags);
        if (debugMode) Log.d(TAG, "setTags seq=" + sequence + " tags=" + getStringTags(tags));
    }

    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The tags, sorted and joined with ",". */
    public static String getStringTags(Set<String> tagSet) {
        List<String> sorted = new ArrayList<>();
        for (Object tag : tagSet) sorted.add(String.valueOf(tag));
        Collections.sort(sorted);
        return TextUtils.join(",", sorted);
    }
}
