/*
 * Request values reporting a click on a task in the list: task id, list time, client time, openid,
 * user agent and network type.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public class UserFuliTaskListClickUpRequest implements Serializable {

    /**
     *任务ID    String
     * */
    private String taskid;

    /**
     *任务列表下发时间 String
     * */
    private String listtime;

    /**
     * 当前客户端时间戳
     * */
    private String optime;

    /**
     * 会话openid
     * */
    private String openid;

    /**
     * userAgent
     * */
    private String ua;

    /**
     *客户端网络类型
     * */
    private String netType;

    /**
     * openid comes fourth here but second in UserFuliTaskCloseRequest; all arguments are Strings,
     * so a mixed-up order compiles silently.
     */
    public UserFuliTaskListClickUpRequest(String taskid, String listtime, String optime, String openid, String ua, String netType) {
        this.taskid = taskid;
        this.listtime = listtime;
        this.optime = optime;
        this.openid = openid;
        this.ua = ua;
        this.netType = netType;
    }
}
