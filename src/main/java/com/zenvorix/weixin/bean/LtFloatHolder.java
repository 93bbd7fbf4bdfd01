/*
 * Serializable wrapper around one LtFloatBean from the bottom-menu response. It stores the given
 * reference, which may be null, without copying it, and the setter can replace it.
 */
package com.zenvorix.weixin.bean;

import com.zenvorix.weixin.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class LtFloatHolder implements Serializable {

    private BottomMenuDataResponse.DatasBean.LtFloatBean mBean = null;

    public LtFloatHolder(BottomMenuDataResponse.DatasBean.LtFloatBean bean) {
        this.mBean = bean;
    }

    public BottomMenuDataResponse.DatasBean.LtFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.LtFloatBean mBean) {
        this.mBean = mBean;
    }
}
