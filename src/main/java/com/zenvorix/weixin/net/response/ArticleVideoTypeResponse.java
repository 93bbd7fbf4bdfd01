package com.zenvorix.weixin.net.response;

import java.util.List;

/**
 * The channels (article or video types) shown as tabs.
 */
public class ArticleVideoTypeResponse {

    private String ret;
    private String return_msg;
    private List<DatasBean> datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String art_typeid;
        private String art_typename;

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }
    }
}
