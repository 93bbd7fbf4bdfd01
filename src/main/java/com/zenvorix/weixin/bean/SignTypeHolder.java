/*
 * Pairs a type string with a SignBean from the guide section of the bottom-menu response, so both
 * travel as one serializable value. The single constructor overwrites the field defaults, so a
 * null argument leaves that field null instead of "" or an empty bean. Both fields can be replaced
 * through their setters.
 */
package com.zenvorix.weixin.bean;

import com.zenvorix.weixin.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class SignTypeHolder implements Serializable {

    private String type = "";
    private BottomMenuDataResponse.DatasBean.GuideBean.SignBean signBean = null;

    public SignTypeHolder(String type, BottomMenuDataResponse.DatasBean.GuideBean.SignBean signBean) {
        this.type = type;
        this.signBean = signBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BottomMenuDataResponse.DatasBean.GuideBean.SignBean getSignBean() {
        return signBean;
    }

    public void setSignBean(BottomMenuDataResponse.DatasBean.GuideBean.SignBean signBean) {
        this.signBean = signBean;
    }
}
