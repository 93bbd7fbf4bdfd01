package com.zenvorix.weixin.net.response;

import java.io.Serializable;

/**
 * The task a click opened (deciphered body of the click call): the page to load, how many
 * seconds to stay, and whether cookies are cleared first. Passed to FuliTaskWebActivity.
 */
public class UserFuliTaskClickUpResponse implements Serializable {

    private int successnum;
    private int clearcookie;
    private String listtime;
    private String taskid;
    private String stepurl;
    private String waittime;

    public int getSuccessnum() {
        return successnum;
    }

    public int getClearcookie() {
        return clearcookie;
    }

    public String getListtime() {
        return listtime;
    }

    public void setListtime(String listtime) {
        this.listtime = listtime;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getStepurl() {
        return stepurl;
    }

    public String getWaittime() {
        return waittime;
    }
}
