package com.zenvorix.weixin.net.response;

import java.util.List;

/**
 * The answer of getExitAppInfoData; its DatasBean is an article shown by ArticleListAdapter2.
 */
public class ExitAppResponse extends BaseResponse {


    public static class DatasBean {
        private String art_picmode;
        private String art_title;
        private String read_cnt;
        private String art_typename;
        private String read_desc;
        private String read_bold;
        private String art_classify;
        private List<String> art_pic;

        public String getArt_picmode() {
            return art_picmode;
        }

        public String getArt_title() {
            return art_title;
        }

        public String getRead_cnt() {
            return read_cnt;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public String getRead_bold() {
            return read_bold;
        }

        public String getArt_classify() {
            return art_classify;
        }

        public List<String> getArt_pic() {
            return art_pic;
        }
    }
}
