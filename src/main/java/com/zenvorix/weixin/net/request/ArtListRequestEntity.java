/*
 * Holds the parameters of one article or video list request: type filters, paging, a time window,
 * ordering, the caller's openid and an optional cursor from the previous request. Every field is a
 * String, so page numbers and sizes travel as text, e.g. page "2" with pagesize "20". Only hot_top
 * has a default, "0"; the rest stay null until set.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public class ArtListRequestEntity implements Serializable {

    private String art_type;
    private String last_time;
    private String openid;
    private String touch_action;
    private String video_type;
    private String page;
    private String pagesize;
    private String before_hour;
    private String start_id;
    private String orderby;

    /**
     * Starts at "0" so this field is not null even when no caller sets it.
     */
    private String hot_top = "0";

    /** Where the type's last list request stopped (empty ids on a first page); null for a type not cached. */
    private LastReqEntity last_req;

    /**
     * last_req has no getter, so a serializer that reads getters would drop it, while one that
     * reads fields sends it.
     */
    public void setLast_req(LastReqEntity last_req) {
        this.last_req = last_req;
    }




    public String getHot_top() {
        return hot_top;
    }

    public void setHot_top(String hot_top) {
        this.hot_top = hot_top;
    }

    public String getTouch_action() {
        return touch_action;
    }

    public void setTouch_action(String touch_action) {
        this.touch_action = touch_action;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    /**
     * page and pagesize are both text; nothing here checks that they parse as numbers.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
