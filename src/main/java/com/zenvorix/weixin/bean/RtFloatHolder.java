/*
 * Serializable wrapper around one RtFloatBean from the bottom-menu response. It stores the given
 * reference, which may be null, without copying it, and the setter can replace it.
 */
package com.zenvorix.weixin.bean;

import com.zenvorix.weixin.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class RtFloatHolder implements Serializable {

    private BottomMenuDataResponse.DatasBean.RtFloatBean mBean = null;

    public RtFloatHolder(BottomMenuDataResponse.DatasBean.RtFloatBean bean) {
        this.mBean = bean;
    }

    public BottomMenuDataResponse.DatasBean.RtFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.RtFloatBean mBean) {
        this.mBean = mBean;
    }
}
