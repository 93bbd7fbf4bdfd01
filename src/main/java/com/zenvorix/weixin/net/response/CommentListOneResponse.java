/*
 * A getter-only holder: every field is filled from the answer's JSON by its key, so a field
 * renamed here would no longer match and would be left unset.
 */
package com.zenvorix.weixin.net.response;

/**
 * The first-level comment just added (ADD_COMMENT_ONE), with the article's new totals.
 */
public class CommentListOneResponse extends BaseResponse {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * Nothing here checks the values; a key missing from the answer leaves its String field null
     * and its int field 0.
     */
    public static class DatasBean {
        private String uname;
        private String upic;
        private String content;
        private String intime;
        /**
         * isCommentUp is an int flag rather than a boolean, and cid arrives as a number, not as
         * text.
         */
        private int isCommentUp;
        private int allcomment;
        private int allup;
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

        public int getIsCommentUp() {
            return isCommentUp;
        }

        public int getAllcomment() {
            return allcomment;
        }

        public int getAllup() {
            return allup;
        }

        public int getCid() {
            return cid;
        }
    }
}
