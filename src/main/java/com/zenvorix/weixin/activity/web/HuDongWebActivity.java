package com.zenvorix.weixin.activity.web;

/**
 * An interactive (互动) page that a web page opens, shown as a plain web page under its own name.
 */
public class HuDongWebActivity extends DoWebViewActivity {

    @Override
    protected String getJsMessageType() {
        return "HuDongWebActivity";
    }
}
