/*
 * Serializable wrapper around one login response data bean. It keeps the reference it is given,
 * which may be null, and the setter can replace it.
 */
package com.zenvorix.weixin.bean;

import com.zenvorix.weixin.net.response.LoginMBResponse;

import java.io.Serializable;

public class LoginDataHolder implements Serializable {

    private LoginMBResponse.DatasBean mDatas = null;

    public LoginDataHolder(LoginMBResponse.DatasBean datas){
        this.mDatas = datas;
    }

    public LoginMBResponse.DatasBean getmDatas() {
        return mDatas;
    }

    public void setmDatas(LoginMBResponse.DatasBean mDatas) {
        this.mDatas = mDatas;
    }
}
