package com.zenvorix.weixin.net.response;

import java.io.Serializable;

/**
 * The answer of a phone or WeChat login: who the user is, and whether a phone must be bound.
 */
public class LoginMBResponse extends BaseResponse {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    // Serializable: held by the LoginDataHolder event. gotoBindMobile 1 means bind a phone next.
    public static class DatasBean implements Serializable {
        private String openid;
        private String usercode;
        private String umengShareId;
        private int gotoBindMobile;

        public String getOpenid() {
            return openid;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUmengShareId() {
            return umengShareId;
        }

        public int getGotoBindMobile() {
            return gotoBindMobile;
        }
    }
}
