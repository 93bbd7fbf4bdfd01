package com.zenvorix.weixin.utils;

import android.support.v4.content.FileProvider;

/**
 * The app's file provider (authority com.zenvorix.weixin.zxsx_file_provider, paths in
 * res/xml/file_paths.xml): lends the share images and downloaded APKs to other apps through the
 * inherited getUriForFile.
 */
public class ZXSXFileProvider extends FileProvider {
}
