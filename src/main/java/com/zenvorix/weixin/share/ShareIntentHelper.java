/*
 * Starts shares through Android intents: text goes directly to a component of package
 * com.tencent.mm or through the system chooser, and images are shared by posting one of three
 * runnables to the main looper. Text shares launch at once inside a try; image methods return
 * immediately while the posted runnable loads the image and launches later. Launch failures are
 * caught, and only the direct text path tells the user with a toast.
 */
package com.zenvorix.weixin.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenvorix.weixin.utils.ToastUtils;

public final class ShareIntentHelper {

    public static final ShareIntentHelper INSTANCE = new ShareIntentHelper();

    private ShareIntentHelper() {
    }

    /**
     * 分享文字到微信
     */
    public final void shareTextToWeChat(Activity activity,
                                        String shareText) {
        try {
            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            textIntent.setComponent(comp);
            textIntent.setAction(Intent.ACTION_SEND);
            // String.valueOf turns a null shareText into the text "null" rather than passing null.
            textIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(shareText));
            activity.startActivity(textIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // When the explicit component is not installed, startActivity throws
            // ActivityNotFoundException and lands here.
            ToastUtils.showToast("找不到微信，请先下载");
        }
    }

    /**
     * 分享文字呼叫系统弹窗
     */
    public final void shareTextWithChooser(Activity activity,
                                     String shareText) {
        try {
            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            textIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The chooser offers every text receiver; failures on this path are only printed, with
            // no toast.
            activity.startActivity(Intent.createChooser(textIntent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片呼叫系统弹窗,url
     */
    public final void shareImageWithChooser(Activity activity,
                                            String imageUrl) {
        try {
            // A new main-looper Handler per call; the catch covers only creating it and posting,
            // because the runnable runs later, outside this try, and reports its own errors.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShareImageWithChooserRunnable(activity, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + "]");
        }
    }

    /**
     * 分享图片到微信,url
     */
    public final void shareImageToWeChat(Activity activity,
                                         String imageUrl) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShareImageToWeChatRunnable(activity, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + "]");
        }
    }

    /**
     * 分享图片到微信朋友圈,url
     */
    public final void shareImageToTimeline(Activity activity,
                                         String imageUrl,
                                         String shareContent) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShareImageToTimelineRunnable(activity, imageUrl, shareContent));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + "]");
        }
    }
}
