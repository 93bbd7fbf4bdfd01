/*
 * Downloads an image with Glide, writes it as a JPEG into the share directory and hands it to the
 * ShareToTimeLineUI activity of package com.tencent.mm through an explicit ACTION_SEND intent
 * carrying a caption. ShareIntentHelper posts it to the main looper; run only starts the
 * asynchronous load, and the Glide target's callbacks write and launch once the bitmap arrives. A
 * failed load, or any exception while writing or launching, ends in a toast; a null bitmap is
 * ignored silently.
 */
package com.zenvorix.weixin.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.utils.AppPaths;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.ZXSXFileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class ShareImageToTimelineRunnable implements Runnable {

    private final Activity activity;
    private final String imageUrl;
    private final String shareContent;

    ShareImageToTimelineRunnable(Activity activity,
                                 String imageUrl,
                                 String shareContent) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.shareContent = shareContent;
    }

    /**
     * Glide.with(activity) ties the request to the activity's lifecycle, so it stops with that
     * activity.
     */
    public void run() {
        Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils.showToast("获取分享图片失败...");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {

                        if (resource != null) {
                            try {
                                //保存虚拟路径文件缓存
                                String filePath = AppPaths.SHARE_DIR + "shareImg.jpg";
                                Log.i("TAG", "filePath = " + filePath);

                                // All three image runnables write this same file name, so each
                                // share overwrites the previous image; SHARE_DIR must end with a
                                // separator and exist, or FileOutputStream throws into the catch.
                                File shareImageFile = new File(filePath);
                                try (BufferedOutputStream bos =
                                             new BufferedOutputStream(new FileOutputStream(shareImageFile))) {
                                    // try-with-resources closes the stream even if compress or
                                    // flush throws, and that IOException reaches the outer catch.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    bos.flush();
                                }

                                Uri fileUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    fileUri = ZXSXFileProvider.getUriForFile(
                                            MyApplication.Companion.getMappContext(),
                                            "com.zenvorix.weixin.zxsx_file_provider",
                                            shareImageFile);
                                } else {
                                    fileUri = Uri.fromFile(shareImageFile);
                                }


                                Intent shareIntent = new Intent();
                                // Explicit timeline component; if it is absent, the catch below
                                // says so.
                                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                                shareIntent.setComponent(comp);
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                // NEW_TASK starts the target in its own task; the read grant lets
                                // the receiving app open the content URI.
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra("Kdescription", shareContent);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                activity.startActivity(shareIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast("分享到微信失败");
                            }
                        }

                    }
                });
    }
}
