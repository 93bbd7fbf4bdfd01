package com.zenvorix.weixin.bean;

/**
 * The answer of a welfare-task call: retCode "ok" with the ciphered answer in body, or else the
 * plain message in body.
 */
public class ApiResponse {

    private String retCode;
    private String body;

    public String getRetCode() {
        return retCode;
    }

    public String getBody() {
        return body;
    }
}
