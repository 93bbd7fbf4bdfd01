/*
 * Starts the app's own screens by setting the target class on a prepared Intent, and starts other
 * apps' screens with view intents. Every in-app route goes through open, which does nothing for a
 * null activity. Every outside route goes through openOutside, which also skips a null context and
 * turns a missing handler into a toast instead of a crash. Each extra is put under a fixed key, so
 * a screen opened by several routes here gets the same keys.
 */
package com.zenvorix.weixin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.zenvorix.weixin.activity.collect.CollectActivity;
import com.zenvorix.weixin.activity.comment.CommentListActivity;
import com.zenvorix.weixin.activity.dialog.UserAgreementDialog;
import com.zenvorix.weixin.activity.login.BindPhoneActivity;
import com.zenvorix.weixin.activity.login.PhoneLoginActivity;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.activity.task.FuliTaskWebActivity;
import com.zenvorix.weixin.activity.task.UserDoTaskActivity;
import com.zenvorix.weixin.activity.web.DoWebViewActivity;
import com.zenvorix.weixin.activity.web.HuDongWebActivity;
import com.zenvorix.weixin.activity.web.OtherWebDetailActivity;
import com.zenvorix.weixin.activity.web.WebDetailActivity;
import com.zenvorix.weixin.net.response.UserFuliTaskClickUpResponse;

/**
 * Opens the app's screens and hands URLs to other apps. Reached as Navigator.instance; a null
 * activity (a fragment no longer attached) does nothing.
 */
public final class Navigator {
    /**
     * The only instance, built when the class loads; Navigator has no fields, so every call
     * depends only on its arguments.
     */
    public static final Navigator instance = new Navigator();

    private Navigator() {
    }

    public void openWebDetail(Activity activity, String url) {
        open(activity, WebDetailActivity.class, new Intent().putExtra("loadUrl", url));
    }

    public void openDoWeb(Activity activity, String url) {
        open(activity, DoWebViewActivity.class, new Intent().putExtra("loadUrl", url));
    }

    /** The three strings go to the extras loadUrl, title and seqno in that order. */
    public void openOtherWebDetail(Activity activity, String url, String title, String seqno) {
        open(activity, OtherWebDetailActivity.class, new Intent()
                .putExtra("loadUrl", url).putExtra("title", title).putExtra("seqno", seqno));
    }

    /**
     * Opens a row of an article or video list as the collect list does: art_classify "2" is a web
     * page, art_source "bd" an article of another site, the rest the app's article screen.
     */
    public void openListItem(Activity activity, String url, String source, String artId, String artClassify) {
        // The classify test comes first, so a row with art_classify "2" opens as a web page even
        // when its source is "bd".
        if ("2".equals(artClassify)) {
            openDoWeb(activity, url);
        } else if ("bd".equals(source)) {
            // artId goes to the title extra and artClassify to the seqno extra, following the
            // order of openOtherWebDetail's parameters.
            openOtherWebDetail(activity, url, artId, artClassify);
        } else {
            openWebDetail(activity, url);
        }
    }

    public void openCollect(Activity activity) {
        open(activity, CollectActivity.class, new Intent());
    }

    public void openHuDongWeb(FragmentActivity activity, String url, String title, String seqno) {
        open(activity, HuDongWebActivity.class, new Intent()
                .putExtra("loadUrl", url).putExtra("title", title).putExtra("seqno", seqno));
    }

    public void toMain(Activity activity) {
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity, closing the screens
        // above it, and delivers the intent to that instance instead of building a new one.
        open(activity, MainActivity.class, new Intent()
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /** Brings the main screen forward on tab btn; a caller that is not a fragment's host closes. */
    public void toMainWithBtn(Activity activity, String btn, boolean isFragment) {
        // The btn extra reaches an existing MainActivity through the same CLEAR_TOP and SINGLE_TOP
        // delivery as toMain.
        open(activity, MainActivity.class, new Intent().putExtra("btn", btn)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        if (activity != null && !isFragment) {
            activity.finish();
        }
    }

    public void openComment(Activity activity, String artId) {
        open(activity, CommentListActivity.class, new Intent().putExtra("articleId", artId));
    }

    public void toPhoneLogin(Activity activity) {
        open(activity, PhoneLoginActivity.class, new Intent());
    }

    public void toBindPhone(Activity activity) {
        open(activity, BindPhoneActivity.class, new Intent());
    }

    public void openUserAgreementForResult(Activity activity, int requestCode) {
        // Unlike open, this start reports back to the activity's onActivityResult under
        // requestCode.
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, UserAgreementDialog.class), requestCode);
        }
    }

    public void openClearFuliTask(Activity activity, UserFuliTaskClickUpResponse resp) {
        openFuliTask(activity, resp, true);
    }

    public void openUnClearFuliTask(Activity activity, UserFuliTaskClickUpResponse resp) {
        openFuliTask(activity, resp, false);
    }

    private void openFuliTask(Activity activity, UserFuliTaskClickUpResponse resp, boolean clearCookie) {
        // resp travels as an extra, so UserFuliTaskClickUpResponse has to be one of the
        // Serializable or Parcelable types putExtra accepts.
        open(activity, FuliTaskWebActivity.class, new Intent()
                .putExtra("taskResp", resp).putExtra("clearCookie", clearCookie));
    }

    public void openUserDoTask(FragmentActivity activity, String reqUrl) {
        open(activity, UserDoTaskActivity.class, new Intent().putExtra("reqUrl", reqUrl));
    }

    /** alipays:// links open as they are; any other URL is handed to the Alipay app. */
    public void openAlipay(FragmentActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!url.startsWith("alipays:")) {
            intent.setPackage("com.eg.android.AlipayGphone");
        }
        openOutside(activity, intent);
    }

    /** Any context may open the browser; it starts in a task of its own. */
    public void openBrowser(Context context, String url) {
        // NEW_TASK lets a non-activity context, such as the Application, start an activity at all.
        openOutside(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openApp(FragmentActivity activity, String packageName) {
        if (activity == null) {
            return;
        }
        // getLaunchIntentForPackage gives null when the package is missing or has no launcher
        // entry, and that case gets the not-installed toast.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showToast("没有安装该应用");
        } else {
            openOutside(activity, intent);
        }
    }

    public void openQqBrowser(FragmentActivity activity, String url) {
        openAppWithUrl(activity, "com.tencent.mtt", url);
    }

    public void openUcBrowser(FragmentActivity activity, String url) {
        openAppWithUrl(activity, "com.UCMobile", url);
    }

    public void openAppActivity(FragmentActivity activity, String packageName, String activityName, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A fixed component skips intent resolution, so the URL goes to that exact activity, or to
        // the not-found toast when it does not exist.
        intent.setComponent(new ComponentName(packageName, activityName));
        openOutside(activity, intent);
    }

    public void openAppWithUrl(FragmentActivity activity, String packageName, String url) {
        // Pinning the package limits the view intent to that app. When it is not installed, the
        // toast is shown and no other app is offered.
        openOutside(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName));
    }

    public void openSchema(FragmentActivity activity, String schema) {
        openOutside(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
    }

    private static void open(Activity activity, Class<?> screen, Intent intent) {
        if (activity != null) {
            // setClass makes the prepared Intent explicit for the screen and keeps the extras and
            // flags the caller put on it.
            activity.startActivity(intent.setClass(activity, screen));
        }
    }

    /** Starts another app's screen; when none answers the intent the user is told so. */
    private static void openOutside(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            // ActivityNotFoundException is the one failure caught here.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有找到可以打开的应用");
        }
    }
}
