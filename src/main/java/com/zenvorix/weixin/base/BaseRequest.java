/*
 * Serializable request envelope that wraps a caller's payload in pars together with app, device
 * and user metadata captured when it is built. The constructor reads the app id and token from
 * AppConfig, the version and channel through ToastUtils, the media code from a string resource via
 * the application context, and the user id from UserSession. Those singletons and the application
 * context must be ready before one is created. Identity fields are final; only pars, version, os
 * and vercode can be changed afterwards.
 */
package com.zenvorix.weixin.base;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;

import java.io.Serializable;

/**
 *   通用的接口bean对象
 */
public final class BaseRequest<T> implements Serializable {
    private final String app_id;
    private final String app_token;
    private T pars;
    private String version;
    private String os;
    private int vercode;
    private final String channel;
    private final String mediaCode;
    private final int ver;
    private final String userID;

    public final String getApp_id(){
        return this.app_id;
    }

    public final String getApp_token(){
        return this.app_token;
    }

    public final T getPars(){
        return this.pars ;
    }

    public final void setPars(T pars){
        this.pars = pars;
    }

    public final String getVersion(){
        return this.version;
    }

    public final void setVersion(String version){
        this.version = version;
    }

    public final String getOs(){
        return this.os;
    }

    public final void setOs(String os){
        this.os = os;
    }

    public final int getVercode(){
        return this.vercode;
    }
    public final void setVercode(int vercode){
        this.vercode = vercode;
    }

    public final String getChannel(){
        return this.channel;
    }

    public final String getMediaCode(){
        return this.mediaCode;
    }

    public final int getVer(){
        return this.ver;
    }

    public final String getUserID(){
        return this.userID;
    }

    /**
     * vercode and ver both come from getVersionCode, so they start equal; setVercode later changes
     * only vercode. os starts as "android" until setOs replaces it.
     */
    public BaseRequest(T pars) {
        this.app_id = AppConfig.instance.getAppId();
        this.app_token = AppConfig.instance.getAppToken();
        this.pars = pars;
        this.version = ToastUtils.getAppVerName();
        this.os = "android";
        this.vercode = ToastUtils.getVersionCode();
        this.channel = ToastUtils.getChannelName(MyApplication.Companion.getMappContext());
        this.mediaCode = MyApplication.Companion.getMappContext().getString(R.string.mediaCode);
        this.ver = ToastUtils.getVersionCode();
        this.userID = UserSession.instance.getUserId();
    }
}
