package com.zenvorix.weixin.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.utils.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Performs a share through the SDKs: WeChat messages (text, web page, video, image) to a chat or
 * the timeline, and QQ / Qzone shares. Pictures are fetched on a background thread, from which the
 * message is then sent.
 */
public final class ShareHelper {
    public static final ShareHelper INSTANCE = new ShareHelper();

    private static final int THUMB_SIZE = 120;
    private static final int SESSION = SendMessageToWX.Req.WXSceneSession;
    private static final int TIMELINE = SendMessageToWX.Req.WXSceneTimeline;

    private ShareHelper() {
    }

    public void shareTextToTimeline(String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send(msg, null, TIMELINE);
    }

    public void shareWebpageToSession(String url, String title, String content, String images) {
        send(message(new WXWebpageObject(url), title, content), images, SESSION);
    }

    public void shareWebpageToTimeline(String url, String title, String content, String images) {
        send(message(new WXWebpageObject(url), title, content), images, TIMELINE);
    }

    public void shareVideoToSession(String url, String title, String content, String images) {
        send(message(video(url), title, content), images, SESSION);
    }

    public void shareVideoToTimeline(String url, String title, String content, String images) {
        send(message(video(url), title, content), images, TIMELINE);
    }

    public void shareImageUrlToSession(String image) {
        sendImage(image, SESSION);
    }

    public void shareImageUrlToTimeline(String image) {
        sendImage(image, TIMELINE);
    }

    public void shareToQq(Activity activity, String title, String content, String url, String images, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        params.putString("imageUrl", images);
        params.putString("appName", activity.getString(R.string.app_name));
        MyApplication.Companion.getMTencent().shareToQQ(activity, params, listener);
    }

    public void shareToQzone(Activity activity, String title, String content, String url, ArrayList<String> images, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        params.putStringArrayList("imageUrl", images);
        MyApplication.Companion.getMTencent().shareToQzone(activity, params, listener);
    }

    /** QQ shares a picture from a local file. */
    public void shareImageToQq(Activity activity, String imagePath, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", activity.getString(R.string.app_name));
        MyApplication.Companion.getMTencent().shareToQQ(activity, params, listener);
    }

    private static WXMediaMessage message(WXMediaMessage.IMediaObject object, String title, String content) {
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = content;
        return msg;
    }

    private static WXVideoObject video(String url) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        return video;
    }

    /** Fetches the thumbnail, when there is one, then sends the message. */
    private void send(final WXMediaMessage msg, final String thumbUrl, final int scene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = load(thumbUrl);
                if (thumb != null) {
                    msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
                }
                request(msg, scene);
            }
        }).start();
    }

    private void sendImage(final String image, final int scene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(image);
                if (bitmap == null) {
                    ToastUtils.showToast("获取分享图片失败...");
                    return;
                }
                WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
                msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
                request(msg, scene);
            }
        }).start();
    }

    private static void request(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        if (!MyApplication.Companion.getMWXApi().sendReq(req)) {
            ToastUtils.showToast("分享到微信失败");
        }
    }

    /** A picture from an http(s) URL or a local path (file:// or plain); null when it can't be had. */
    private static Bitmap load(String src) {
        if (src == null || src.isEmpty()) {
            return null;
        }
        if (!src.startsWith("http://") && !src.startsWith("https://")) {
            return BitmapFactory.decodeFile(src.startsWith("file://") ? src.substring(7) : src);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
            try {
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
