/*
 * Builds an encrypted share-info request, sends it to the server and lets ShareResponseCallback
 * decide how the share proceeds. share serialises a SharePkgRequest to JSON, Base64-encodes it
 * twice, encrypts the result with the cipher for CIPHER_KEY, wraps it in TextData and BaseRequest,
 * and serialises that again as the body. The call carries the stored token, and the reply reaches
 * the caller's ShareJarCallback together with the title, description and image URL held aside.
 */
package com.zenvorix.weixin.share;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.bean.TextData;
import com.zenvorix.weixin.callback.ShareJarCallback;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.client.NetworkScheduler;
import com.zenvorix.weixin.net.request.SharePkgRequest;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.CipherUtils;
import com.zenvorix.weixin.utils.StringUtils;

/**
 * 分享辅助类
 */
public final class ShareInfoHelper {

    private static String TAG = "ShareHelper";

    //分享类型可用值
    private static final String WEIXIN = "weixin";
    private static final String WEIXIN_TIMELINE = "weixintmline";

    private static final String QQ = "qq";
    private static final String QZONE = "qzone";
    private static final String SYSTEM = "system";
    private static final String COPY_LINK = "copylink";

    
    /**
     * Single shared instance; the private constructor prevents creating others.
     */
    public static final ShareInfoHelper INSTANCE = new ShareInfoHelper();

    private ShareInfoHelper() {
        TAG = "ShareHelper";
    }

    public final String getTag() {
        return TAG;
    }


    /**
     * 获取分享信息
     * shareSrc 分享来源
     * shareTarget 分享目标
     * shareTitle 分享标题
     * shareDesc 分享描述
     * shareImageUrl 分享图标
     * shareQQUrl 分享QQ地址
     * shareWxUrl 分享微信地址
     * shareCallFun 分享回调对象
     */
    public final void share(String shareSrc,
                            String shareTarget,
                            String shareTitle,
                            String shareDesc,
                            String shareImageUrl,
                            String shareQQUrl,
                            String shareWxUrl,
                            ShareJarCallback shareCallFun) {
        Log.i(TAG, "shareTarget = " + shareTarget);

        //组包请求
        SharePkgRequest request = new SharePkgRequest(shareTarget, shareSrc, shareTitle, shareQQUrl, shareWxUrl);
        String json = new Gson().toJson(request);
        // Both Base64 passes happen before encryption, so recovering the JSON means decrypting
        // first, then decoding twice.
        String base64 = StringUtils.encodeBase64(StringUtils.encodeBase64(json));
        TextData textData = new TextData(CipherUtils.getCipher(CipherUtils.CIPHER_KEY).encode(base64));
        BaseRequest<TextData> baseRequest = new BaseRequest<>(textData);
        String data = new Gson().toJson(baseRequest);

        // NetworkScheduler.compose() is applied before subscribing; shareDesc and shareImageUrl
        // are not sent but travel with the response callback.
        ApiHttpClient.getInstance().getApiService().getShareInfoData(AppConfig.instance.getToken(), data)
                .compose(NetworkScheduler.compose())
                .subscribe(new ShareResponseCallback(shareCallFun, shareTarget, shareTitle, shareDesc, shareImageUrl));

    }
}
