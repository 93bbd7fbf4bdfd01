/*
 * Models one page of replies to a comment: BaseResponse's status, the replies, and a next marker
 * whose page number fetches the following page until next is null. Unlike the first-level comment
 * bean, every reply field has a setter and pid is a plain int. A reply can therefore be filled in
 * field by field in app code, not only read from the server's answer.
 */
package com.zenvorix.weixin.net.response;

import java.util.List;

/**
 * One page of the replies to a comment (COMMENT_TWO_GET); next is null on the last page.
 */
public class ArticalCommentTwoResponse extends BaseResponse {

    private NextBean next;
    private List<DatasBean> datas;

    public NextBean getNext() {
        return next;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class NextBean {
        private int page;

        public int getPage() {
            return page;
        }
    }

    // One reply; also built locally for a reply the user just sent.
    public static class DatasBean {
        /**
         * A plain int, so a missing id reads as 0 rather than null, and a reply built in code
         * keeps 0 until setPid is called.
         */
        private int pid;
        private String headImg;
        private String userName;
        private String content;
        private String time;
        /**
         * The like flag and the count are set separately, and neither setter checks its value, so
         * a count can go negative or disagree with the flag.
         */
        private int isZan;
        private int upCount;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public int getUpCount() {
            return upCount;
        }

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }
    }
}
