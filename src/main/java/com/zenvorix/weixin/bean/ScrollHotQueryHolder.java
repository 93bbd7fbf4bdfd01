/*
 * Serializable holder for the list of ScrollHotQueryBean items from the bottom-menu response. It
 * keeps the caller's list object itself, so later changes to that list show through getmDatas. A
 * null list is stored as given.
 */
package com.zenvorix.weixin.bean;

import com.zenvorix.weixin.net.response.BottomMenuDataResponse;

import java.io.Serializable;
import java.util.List;

public class ScrollHotQueryHolder implements Serializable {

    private List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> mDatas = null;

    public ScrollHotQueryHolder(List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> scrollHotQueryBeen) {
        this.mDatas = scrollHotQueryBeen;
    }

    public List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean> mDatas) {
        this.mDatas = mDatas;
    }
}
