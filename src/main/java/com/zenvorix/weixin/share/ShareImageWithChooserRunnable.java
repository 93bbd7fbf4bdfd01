package com.zenvorix.weixin.share;

import android.app.Activity;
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

final class ShareImageWithChooserRunnable implements Runnable {

    private final Activity activity;
    private final String imageUrl;

    ShareImageWithChooserRunnable(Activity activity,
                                  String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    public void run() {
        // Glide.with(activity) binds the load to the activity's lifecycle.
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

                                // The file name is shared with the other image runnables, so each
                                // share overwrites the previous image; a missing directory makes
                                // FileOutputStream throw into the catch.
                                File shareImageFile = new File(filePath);
                                try (BufferedOutputStream bos =
                                             new BufferedOutputStream(new FileOutputStream(shareImageFile))) {
                                    // try-with-resources closes the stream even when compress or
                                    // flush throws.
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

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                activity.startActivity(Intent.createChooser(shareIntent, "分享"));

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast("分享失败");
                            }
                        }
                    }
                });
    }
}
