/*
 * Builds the server addresses: HOST wraps DOMIN in https with a trailing slash, so APP_URL can
 * append a relative call path; the report URL stands apart from HOST.
 */
package com.zenvorix.weixin.net;

public class AppUrl {

    public final static String DOMIN = "server.example";
    public final static String HOST = "https://" + DOMIN + "/zfb/";

    public static String APP_URL = HOST + "minfo/call.action";

    public static String APP_FULI_TASK_LOG_REPORT_URL = "http://203.0.113.10/v1/app/content/fltaskUrlLog";

}
