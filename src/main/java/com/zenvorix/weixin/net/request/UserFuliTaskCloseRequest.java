/*
 * Request values for closing a task: task id, openid, the list time, the client's current time and
 * a direct url, all fixed by the constructor.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public class UserFuliTaskCloseRequest implements Serializable {

    /**
     *任务ID    String
     * */
    private String taskid;

    /**
     * 会话openid
     * */
    private String openid;

    /**
     *任务列表下发时间 String
     * */
    private String listtime;

    /**
     * 当前客户端时间戳
     * */
    private String optime;

    /**
     *直达url
     * */
    private String stepurl;


    /**
     * No getters exist, so these private fields reach a request body only through a serializer
     * that reads fields.
     */
    public UserFuliTaskCloseRequest(String taskid, String openid, String listtime, String optime, String stepurl) {
        this.taskid = taskid;
        this.openid = openid;
        this.listtime = listtime;
        this.optime = optime;
        this.stepurl = stepurl;
    }
}
