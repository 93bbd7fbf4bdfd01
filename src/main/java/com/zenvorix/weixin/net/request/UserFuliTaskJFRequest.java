/*
 * Request values for a task identified by taskid: openid, a maximum wait time, the list time and
 * the client's current time, all as strings set once by the constructor.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public class UserFuliTaskJFRequest implements Serializable {
    /**
     *任务ID    String
     * */
    private String taskid;

    /**
     * 会话openid
     * */
    private String openid;

    /**
     *最大等待时间 String
     * */
    private String waittime;

    /**
     *列表下发时间 String
     * */
    private String listtime;

    /**
     * 当前客户端时间戳
     * */
    private String optime;

    /**
     * All five arguments are Strings, so swapping waittime and listtime compiles without
     * complaint.
     */
    public UserFuliTaskJFRequest(String taskid, String openid, String waittime, String listtime, String optime) {
        this.taskid = taskid;
        this.openid = openid;
        this.waittime = waittime;
        this.listtime = listtime;
        this.optime = optime;
    }
}
