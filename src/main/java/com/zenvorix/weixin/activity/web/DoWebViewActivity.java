/*
 * Hosts a web page given by the "loadUrl" extra, with the "mobile" JavaScript bridge attached. A
 * non-empty "title" extra fixes the toolbar text; otherwise each title the page reports replaces
 * it. The screen is registered on EventBus for as long as it lives. Reward events are shown only
 * when their type matches getJsMessageType(), so each subclass that overrides it handles only its
 * own events. The WebView's resume and pause calls follow the screen's.
 */
package com.zenvorix.weixin.activity.web;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseWebChromeClient;
import com.zenvorix.weixin.base.BaseWebViewClient;
import com.zenvorix.weixin.bean.JsMessageEvent;
import com.zenvorix.weixin.utils.AndroidJsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A plain web page (extra "loadUrl") with the "mobile" JS bridge; the title comes from the
 * "title" extra or else from the page. Shows the reading reward the page reports.
 */
public class DoWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mDoWebView;
    /**
     * Stays "" when the extra is missing, and "" is what gets loaded.
     */
    private String mLoadUrl = "";
    /**
     * When true, onReceivedTitle leaves the toolbar alone.
     */
    private boolean mFixedTitle;

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_do_web;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.transparent);
        if (getIntent().getStringExtra("loadUrl") != null) {
            mLoadUrl = getIntent().getStringExtra("loadUrl");
        }
        String title = getIntent().getStringExtra("title");
        mFixedTitle = !TextUtils.isEmpty(title);
        ((TextView) findViewById(R.id.tool_bar_normal_text)).setText(mFixedTitle ? title : "");
        findViewById(R.id.tool_bar_normal_back).setOnClickListener(this);

        // EventBus throws when an object registers twice, so registering is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mDoWebView = findViewById(R.id.do_web_view);
        WebSettings settings = mDoWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Page scripts reach the bridge under the name "mobile".
        mDoWebView.addJavascriptInterface(new AndroidJsUtils(this, this, false), "mobile");
        mDoWebView.setWebChromeClient(new BaseWebChromeClient(this, this) {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (!mFixedTitle) {
                    ((TextView) findViewById(R.id.tool_bar_normal_text)).setText(pageTitle);
                }
            }
        });
        mDoWebView.setWebViewClient(new BaseWebViewClient(mLoadUrl, this, false));
        mDoWebView.loadUrl(mLoadUrl);
    }

    @Override
    protected void onInitData() {
    }

    /** The type the JS bridge gives this screen's reward events (it picks it by class). */
    protected String getJsMessageType() {
        return "DoWebViewActivity";
    }

    @Subscribe
    public void onShowRewardDialog(JsMessageEvent event) {
        // Every registered screen receives every JsMessageEvent, so the type check keeps the
        // reward on the screen it was meant for. For example, an event typed "HuDongWebActivity"
        // is ignored by a plain DoWebViewActivity.
        if (getJsMessageType().equals(event.getType())) {
            // String.valueOf turns a null message into the text "null".
            addJifeiView(String.valueOf(event.getShowMsg()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_bar_normal_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the screen's resume and pause on to the WebView.
        mDoWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDoWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onInitView, so no events reach a destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ((ViewGroup) mDoWebView.getParent()).removeView(mDoWebView);
        // Detached from its parent before destroy(), after super.onDestroy().
        mDoWebView.destroy();
    }
}
