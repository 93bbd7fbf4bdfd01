package com.zenvorix.weixin.net.response;

import java.util.List;

/**
 * The answer of getExitAppInfoData: the articles recommended on leaving, shown by
 * ArticleListAdapter2 and opened as the lists open theirs.
 */
public class ExitAppResponse extends BaseResponse {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String art_picmode;
        private String art_title;
        private String read_cnt;
        private String art_typename;
        private String read_desc;
        private String read_bold;
        private String art_classify;
        private List<String> art_pic;
        private String art_id;
        private String art_url;
        private String art_source;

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

        public String getArt_id() {
            return art_id;
        }

        public String getArt_url() {
            return art_url;
        }

        public String getArt_source() {
            return art_source;
        }
    }
}
