/*
 * Replaces the WebView's JavaScript alert and confirm popups with app AlertDialogs that carry a
 * fixed title and cannot be closed with the back key. Both handlers return true, so the page waits
 * on its JsResult. The result is settled by a button press. If the activity is finishing, the
 * dialog is not shown, or building it throws, the code cancels the result at once instead. The
 * context builds the dialog; the activity is used only for its isFinishing check.
 */
package com.zenvorix.weixin.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BaseWebChromeClient extends WebChromeClient {

    private Context mContext = null;
    private Activity mActivity = null;

    /**
     * A null activity makes isFinishing throw inside the try block. The catch then prints the
     * exception and the result is cancelled, so no dialog appears.
     */
    public BaseWebChromeClient(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            //页面未结束时才弹窗
            if (!mActivity.isFinishing()) {
                AlertDialog.Builder build = new AlertDialog.Builder(mContext);
                //设置对话框标题
                build.setTitle("温馨提示");
                //设置显示的内容
                build.setMessage("" + message);
                //设置回退键不可用
                build.setCancelable(false);
                //设置确定按钮
                build.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.cancel();
                    }
                });

                AlertDialog dialog = build.create();
                // A freshly created dialog is not yet showing, so this normally shows it and
                // returns. The JsResult is then settled only by the button handler.
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog falls through to the cancel below,
            // so the script is never left blocked.
            e.printStackTrace();
        }
        // No dialog was shown: release the page's script.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        try {
            if (!mActivity.isFinishing()) {
                AlertDialog.Builder build = new AlertDialog.Builder (mContext);
                //设置对话框标题
                build.setTitle("温馨提示");
                //设置显示的内容
                build.setMessage("" + message);
                //设置回退键不可用
                build.setCancelable(false);
                //设置取消按钮
                build.setNegativeButton("取消", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.cancel();
                    }
                });
                //设置确定按钮
                build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });

                AlertDialog dialog = build.create();
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No dialog was shown: release the page's script.
        result.cancel();
        return true;
    }
}
