package com.zenvorix.weixin.utils;

/**
 * The app's fixed settings: the backend's opttype names, the preference and cookie keys, the
 * share targets and the package names of the apps it hands work to. Reached as AppConfig.instance.
 */
public final class AppConfig {
    public static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    // ---- backend identity and request header
    public String getAppId() { return "zxsx"; }
    public String getAppToken() { return "zxsx-android-token"; }
    public String getHeaderKey() { return "X-App-Id"; }
    public String getHeaderValue() { return getAppId(); }

    // ---- opttype of each minfo/call.action call
    public String getApiKey() { return "COLLECT_LIST"; }
    public String getRequestKey() { return "ART_VIDEO_TYPE"; }
    public String getArticleListKey() { return "ART_LIST"; }
    public String getVideoListKey() { return "VIDEO_LIST"; }
    public String getLoginMbUrl() { return "LOGIN_MB"; }
    public String getLoginWxKey() { return "LOGIN_WX"; }
    public String getVerifyCodeKey() { return "VERIFY_CODE"; }
    public String getBindPhoneKey() { return "BIND_PHONE"; }
    public String getBottomMenuKey() { return "BOTTOM_MENU"; }
    public String getMineInfoKey() { return "MINE_INFO"; }
    public String getExitAppKey() { return "EXIT_APP"; }
    public String getToken() { return "SHARE_INFO"; }
    public String getOptOpenRedPacket() { return "OPEN_RED_PACKET"; }
    public String getOptAddCollect() { return "ADD_COLLECT"; }
    public String getOptRemoveCollect() { return "REMOVE_COLLECT"; }
    public String getOptAddComment() { return "ADD_COMMENT_ONE"; }
    public String getOptReplyComment() { return "ADD_COMMENT_TWO"; }
    public String getCommentOneGetType() { return "COMMENT_ONE_GET"; }
    public String getCommentTwoGetType() { return "COMMENT_TWO_GET"; }
    public String getPraiseUpType() { return "PRAISE_UP"; }

    // ---- preference keys (the openid key is also the name of the page cookie)
    public String getOpenIdKey() { return "openid"; }
    public String getCookieName() { return getOpenIdKey(); }
    public String getUserCodeKey() { return "usercode"; }
    public String getUmengShareIdKey() { return "umengShareId"; }
    public String getGotoBindMobileKey() { return "gotoBindMobile"; }
    public String getFirstInstallKey() { return "firstInstall"; }
    public String getQuestUrlKey() { return "questUrl"; }
    public String getServerTypeVerKey() { return "serverTypeVer"; }
    public String getLocalTypeVerKey() { return "localTypeVer"; }
    public String getVideoTypeDataKey() { return "videoTypeData"; }
    public String getArticleTypeDataKey() { return "articleTypeData"; }

    // ---- share targets (the tags of the share dialog's items)
    public String getWeixinTarget() { return "weixin"; }
    public String getWeixinTimelineTarget() { return "weixintmline"; }
    public String getQqTarget() { return "qq"; }
    public String getQzoneTarget() { return "qzone"; }

    // ---- other apps
    public String getWeixinPackageName() { return "com.tencent.mm"; }
    public String getTaobaoPackageName() { return "com.taobao.taobao"; }
}
