/*
 * Describes one ad click for upload: the user's openid plus the ad template, position, click
 * action, SDK provider and slot id. Every field but openid starts as an empty string, so any field
 * the caller leaves unset is sent as "" rather than null.
 */
package com.zenvorix.weixin.net.request;

import com.zenvorix.weixin.utils.UserSession;

import java.io.Serializable;

public class UploadADClickRequest implements Serializable {
    /**
     * Read from UserSession when the object is created, not when it is sent; setOpenid can
     * override it.
     */
    private String openid = UserSession.instance.getOpenId();

    /**
     * 广告模板
     */
    private String image_model = "";

    /**
     * 广告位置
     */
    private String ad_pos = "";

    /**
     * 点击动作
     */
    private String ad_action = "";

    /**
     *  sdk提供商
     */
    private String sdk_type = "";

    /**
     * 广告位ID
     */
    private String adgroup = "";

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getImage_model() {
        return image_model;
    }

    public void setImage_model(String image_model) {
        this.image_model = image_model;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getAd_action() {
        return ad_action;
    }

    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public String getAdgroup() {
        return adgroup;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }
}
