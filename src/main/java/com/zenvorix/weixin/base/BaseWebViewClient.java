/*
 * Sends link navigation inside a WebView to other app screens through Navigator, instead of
 * loading the link in place. It is built with the page's own URL, and only navigation to a
 * different URL is intercepted. The page, error and SSL callbacks just defer to the default
 * WebViewClient behaviour.
 */
package com.zenvorix.weixin.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvorix.weixin.activity.web.WebDetailActivity;
import com.zenvorix.weixin.utils.Navigator;

public class BaseWebViewClient extends WebViewClient {

    private String mLoadUrl = "";
    private Activity mActivity = null;
    private boolean isFragment = false;

    /**
     * Leaves mActivity null, so shouldOverrideUrlLoading never intercepts and every link loads
     * normally.
     */
    public BaseWebViewClient(String keyWord) {
        mLoadUrl = keyWord;
    }

    public BaseWebViewClient(String keyWord, Activity activity, boolean isFragment) {
        this.mLoadUrl = keyWord;
        this.mActivity = activity;
        this.isFragment = isFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (mActivity != null) {

            // A null url, or the page's own URL, gets default handling.
            if (url != null && !mLoadUrl.equals(url)) {

                // A url containing the marker opens the web detail screen. When the current screen
                // is already a WebDetailActivity, it is finished so the new one replaces it
                // instead of stacking on top. Every other url opens through openDoWeb.
                if (url.contains("bfzyap=1")) {
                    Navigator.instance.openWebDetail(mActivity, url);

                    if (mActivity instanceof WebDetailActivity) {
                        mActivity.finish();
                    }

                } else {
                    Navigator.instance.openDoWeb(mActivity, url);
                }

                // Returning true stops the WebView from loading the url itself, because the new
                // screen handles it.
                return true;
            } else {
                Log.i("BaseWebViewClient", "shouldOverrideUrlLoading: 不是自己的文章");
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
