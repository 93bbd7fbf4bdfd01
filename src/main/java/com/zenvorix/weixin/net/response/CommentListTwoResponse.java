/*
 * Same shape as CommentListOneResponse's datas, minus isCommentUp, allcomment and allup, so a
 * reply's answer gives only its author, picture, text, time and id.
 */
package com.zenvorix.weixin.net.response;

/**
 * The reply just added (ADD_COMMENT_TWO).
 */
public class CommentListTwoResponse extends BaseResponse {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String uname;
        private String upic;
        private String content;
        private String intime;
        /**
         * An int here, while CommentReplyEvent carries cid as a String, so passing one on needs a
         * conversion.
         */
        private int cid;

        public String getUname() {
            return uname;
        }

        public String getUpic() {
            return upic;
        }

        public String getContent() {
            return content;
        }

        public String getIntime() {
            return intime;
        }

        public int getCid() {
            return cid;
        }
    }
}
