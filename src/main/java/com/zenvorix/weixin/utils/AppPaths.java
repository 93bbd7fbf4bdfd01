package com.zenvorix.weixin.utils;

import android.content.Context;

import com.zenvorix.weixin.base.MyApplication;

import java.io.File;

/**
 * Directories the app writes to. SHARE_DIR (ending in "/") holds the images handed to other apps;
 * it lies in the app's external files dir (its files dir when there is no external storage) and is
 * created when this class is first used.
 */
public final class AppPaths {
    public static final String SHARE_DIR = shareDir();

    private AppPaths() {
    }

    private static String shareDir() {
        Context context = MyApplication.Companion.getMappContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "share");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
