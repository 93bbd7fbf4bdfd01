package com.zenvorix.weixin.activity.web;

/**
 * An article from another source ("bd"), shown as a plain web page under its own name.
 */
public class OtherWebDetailActivity extends DoWebViewActivity {

    @Override
    protected String getJsMessageType() {
        return "OtherWebDetailActivity";
    }
}
