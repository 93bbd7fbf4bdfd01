/*
 * Cursor for one art type's previous list request, holding the type, a filter id and the request
 * time as strings; ArtListRequestEntity carries it in its last_req field.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public class LastReqEntity implements Serializable {
    private String art_type;
    private String filter_id;
    private String req_time;

    /**
     * No no-argument constructor exists, so every instance starts with all three values given.
     */
    public LastReqEntity(String art_type, String filter_id, String req_time) {
        this.art_type = art_type;
        this.filter_id = filter_id;
        this.req_time = req_time;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getFilter_id() {
        return filter_id;
    }

    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    public String getReq_time() {
        return req_time;
    }

    public void setReq_time(String req_time) {
        this.req_time = req_time;
    }

}
