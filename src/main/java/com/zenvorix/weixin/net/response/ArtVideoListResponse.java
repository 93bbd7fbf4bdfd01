package com.zenvorix.weixin.net.response;

import com.zenvorix.weixin.net.request.LastReqEntity;

import java.util.List;

/**
 * A page of articles or videos (article, video, collect and search lists), plus the list-side
 * helper beans TopNotifyBean and LastReqBean.
 */
public class ArtVideoListResponse extends BaseResponse {

    private List<DatasBean> datas;
    private LastReqBean last_req;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public LastReqBean getLast_req() {
        return last_req;
    }

    // One list item. art_classify: "1" video, "2" other web page, else article.
    public static class DatasBean {
        private String art_id;
        private String art_classify;
        private String art_picmode;
        private String art_title;
        private String read_cnt;
        private String art_typename;
        private String read_desc;
        private String read_bold;
        private List<String> art_pic;
        private String art_url;
        private String art_source;
        private boolean isReadOver;

        public String getArt_id() {
            return art_id;
        }

        public String getArt_classify() {
            return art_classify;
        }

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

        public List<String> getArt_pic() {
            return art_pic;
        }

        public String getArt_url() {
            return art_url;
        }

        public String getArt_source() {
            return art_source;
        }

        public boolean isReadOver() {
            return isReadOver;
        }
    }

    // A notice shown at the top of a list, drawn like an article in the colour it names.
    public static class TopNotifyBean {
        private String pic_mode;
        private String title;
        private String color;
        private String type_name;
        private String read_cnt;
        private String read_price;
        private List<String> pic;

        public String getPic_mode() {
            return pic_mode;
        }

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        public String getType_name() {
            return type_name;
        }

        public String getRead_cnt() {
            return read_cnt;
        }

        public String getRead_price() {
            return read_price;
        }

        public List<String> getPic() {
            return pic;
        }
    }

    // Where the last list request of one channel (art_type) stopped; sent back as the next
    // request's last_req.
    public static class LastReqBean extends LastReqEntity {
        public LastReqBean() {
            super(null, null, null);
        }
    }
}
