/*
 * Models one page of first-level comments as the server returns it: BaseResponse's status, the
 * list of comments and a next marker. A caller asks for the following page by the number in next,
 * and stops when next is null. isZan and upCount are the only fields with setters, so a like can
 * be shown on a comment without reloading the page.
 */
package com.zenvorix.weixin.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of an article's first-level comments (COMMENT_ONE_GET); next is null on the last page.
 */
public class ArticalCommentOneResponse extends BaseResponse {

    private NextBean next;
    private List<DatasBean> datas;

    public NextBean getNext() {
        return next;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class NextBean {
        /**
         * The page number to request next; it only has meaning when next itself is present.
         */
        private int page;

        public int getPage() {
            return page;
        }
    }

    // One comment; passed to CommentTwoActivity as the "mBean" extra.
    public static class DatasBean implements Serializable {
        /**
         * A boxed Integer, unlike the int fields, so it is null when the answer omits the id, and
         * unboxing it into an int then throws.
         */
        private Integer pid;
        private String headImg;
        private String userName;
        private String content;
        private String time;
        private int isZan;
        private int upCount;
        private int commentCount;

        public Integer getPid() {
            return pid;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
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

        public int getCommentCount() {
            return commentCount;
        }
    }
}
