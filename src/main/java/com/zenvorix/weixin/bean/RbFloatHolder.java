/*
 * Serializable wrapper around one RbFloatBean from the bottom-menu response. It stores the given
 * reference, which may be null, without copying it, and the setter can replace it.
 */
package com.zenvorix.weixin.bean;

import com.zenvorix.weixin.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class RbFloatHolder implements Serializable {

    private BottomMenuDataResponse.DatasBean.RbFloatBean mBean = null;

    public RbFloatHolder(BottomMenuDataResponse.DatasBean.RbFloatBean bean) {
        this.mBean = bean;
    }

    public BottomMenuDataResponse.DatasBean.RbFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.RbFloatBean mBean) {
        this.mBean = mBean;
    }
}
