/*
 * Handles the server reply to a share-info request and routes the share to the app-specific path
 * or the system path. handleResponse accepts only a reply whose ret is ok, decrypts its datas with
 * the cipher for CIPHER_KEY, parses SharePkgResponse, stores the package name and app ID, and
 * calls one of the two ShareJarCallback methods. Values kept from construction are passed through
 * String.valueOf alongside the server-supplied type and content.
 */
package com.zenvorix.weixin.share;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvorix.weixin.bean.ApiResult;
import com.zenvorix.weixin.callback.ShareJarCallback;
import com.zenvorix.weixin.net.client.ApiResponse;
import com.zenvorix.weixin.net.response.SharePkgResponse;
import com.zenvorix.weixin.utils.CipherUtils;
import com.zenvorix.weixin.utils.StringUtils;
import com.zenvorix.weixin.utils.ToastUtils;

public final class ShareResponseCallback extends ApiResponse {
    private final ShareJarCallback callback;
    private final String shareTarget;
    private final String shareTitle;
    private final String shareDesc;
    private final String shareImageUrl;

    ShareResponseCallback(ShareJarCallback shareCallback, String shareTarget, String shareTitle, String shareDesc, String shareImageUrl) {
        callback = shareCallback;
        this.shareTarget = shareTarget;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareImageUrl = shareImageUrl;
    }

    @Override
    public void onReqSuccess(Object data) {
        handleResponse((ApiResult) data);
    }

    public void handleResponse(ApiResult response) {

        // A null reply or any ret other than ok ends here with neither callback nor toast.
        if (response != null && "ok".equals(response.getRet())) {//请求返回正常

            String datas = CipherUtils.getCipher(CipherUtils.CIPHER_KEY).decode(String.valueOf(response.getDatas()));

            SharePkgResponse pkgResponse = new Gson().fromJson(datas, SharePkgResponse.class);
            // Gson yields null for empty input, so an empty decrypted payload reaches the
            // parse-failure toast.
            if (pkgResponse != null) {
                String packageName = pkgResponse.getPackageName();
                String wxAppID = pkgResponse.getWxAppID();
                String shareType = pkgResponse.getShareType();
                String shareContext = pkgResponse.getShareContext();
                //没有取到包名说明留空，指代转入系统分享流程
                if ((packageName != null && !"".equals(packageName)) ||
                        (wxAppID != null && !"".equals(wxAppID))) {
                    // Reached when the package name or the app ID is non-empty; String.valueOf
                    // stores a null as the text "null", e.g. package set with app ID null saves
                    // "null" as the app ID.
                    StringUtils.saveShareInfo(String.valueOf(packageName), String.valueOf(wxAppID));
                    //回调调用接口
                    callback.onShareWxJarCall(String.valueOf(shareType),
                            String.valueOf(shareTarget),
                            String.valueOf(shareTitle),
                            String.valueOf(shareDesc),
                            String.valueOf(shareImageUrl),
                            String.valueOf(shareContext));
                } else {
                    // Reached only when both values are null or empty; stored share info is reset
                    // to empty strings before the system path.
                    StringUtils.saveShareInfo("", "");
                    callback.onShareSystemJarCall(String.valueOf(shareType), String.valueOf(shareContext));
                }
            } else {
                ToastUtils.showToast("解析分享数据失败[001]");
            }
        }

    }

    
    @Override
    public void onReqFailed(final String errorMsg) {
        // The share callback has no failure path; the user is told.
        Log.i(ShareInfoHelper.INSTANCE.getTag(), "获取分享失败:" + errorMsg);
        ToastUtils.showToast("获取分享失败:" + errorMsg);
    }

    @Override
    public void onReqComplete() {

    }
}
