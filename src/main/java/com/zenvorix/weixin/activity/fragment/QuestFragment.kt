/*
 * Shows a web page in a WebView whose URL comes from a stored preference, under a toolbar with a
 * fixed title and no back button. onViewCreated finds the WebView and calls initWebView. That
 * method applies the settings, exposes a JavaScript bridge and installs the page clients. It then
 * calls loadUrl, which sets a cookie with the user's open id and app version before loading. Links
 * other than the start URL open Navigator screens instead of loading in place. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy; a PageRefreshEvent tagged
 * quest runs loadUrl again.
 */
package com.zenvorix.weixin.activity.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zenvorix.weixin.R
import com.zenvorix.weixin.base.BaseFragment
import com.zenvorix.weixin.base.BaseWebChromeClient
import com.zenvorix.weixin.base.BaseWebViewClient
import com.zenvorix.weixin.base.MyApplication
import com.zenvorix.weixin.bean.PageRefreshEvent
import com.zenvorix.weixin.utils.AndroidJsUtils
import com.zenvorix.weixin.utils.AppConfig
import com.zenvorix.weixin.utils.Navigator
import com.zenvorix.weixin.utils.PrefUtils
import com.zenvorix.weixin.utils.ToastUtils
import com.zenvorix.weixin.utils.UserSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QuestFragment : BaseFragment() {

    private val TAG = "QuestFragment"

    /**
     * The URL is read from preferences once, on first use, with an empty default. Later changes to
     * the stored value are not seen by this fragment, and an empty value means loadUrl loads
     * nothing.
     */
    private val loadUrlLazy = lazy {
        PrefUtils.getString(MyApplication.mappContext, AppConfig.instance.getQuestUrlKey(), "")
    }

    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Checking isRegistered first prevents a second registration of the same instance. Any
            // exception from EventBus is swallowed.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_quest, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBar(getView()!!.findViewById(R.id.quest_fill_statue_bar_view))

        getView()!!.findViewById<ImageView>(R.id.tool_bar_normal_back).visibility = View.GONE
        getView()!!.findViewById<TextView>(R.id.tool_bar_normal_text).text = "活动会场"

        // mWebView is lateinit and assigned only here, so loadUrl, which onRefreshEvent also
        // reaches, depends on onViewCreated having run first.
        mWebView = view!!.findViewById<WebView>(R.id.quest_web)
        initWebView()
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {
        val webSetting = mWebView.settings

        webSetting.javaScriptEnabled = true
        webSetting.defaultTextEncodingName = "utf-8"
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.domStorageEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        mWebView.overScrollMode = View.OVER_SCROLL_NEVER

        // The AndroidJsUtils instance is exposed to page JavaScript as the global object named
        // mobile.
        mWebView.addJavascriptInterface(AndroidJsUtils(context, activity, true), "mobile")
        mWebView.webChromeClient = object : BaseWebChromeClient(context, activity) {

        }

        mWebView.webViewClient = object : BaseWebViewClient(getLoadUrl(), activity, true) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(this@QuestFragment, TAG, "onPageStarted::[url = $url]")

                // The progress bar is shown when each page starts and hidden when it finishes.
                // getView() can be null once the view is gone, so both lookups use safe calls.
                getView()?.findViewById<ProgressBar>(R.id.quest_progress_bar)?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(this@QuestFragment, TAG, "onPageFinished::[url = $url]")

                getView()?.findViewById<ProgressBar>(R.id.quest_progress_bar)?.visibility = View.GONE
            }

            // After the base handler runs, the request is cancelled, so a page with a certificate
            // error is not shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                handler?.cancel()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mPrint(this@QuestFragment, TAG, "onReceivedError::errorCode = $errorCode , description = $description")
            }

            // Only a URL different from the start URL is taken over. One containing bfzyap=1 opens
            // openWebDetail, any other http or https link opens openDoWeb, and any other scheme is
            // dropped. All three cases return true, so the WebView stays put. The start URL
            // itself, or a null activity or url, goes to the base class.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (activity != null && url != null) {
                    if (getLoadUrl() != url) {
                        if (url.contains("bfzyap=1")) {
                            Navigator.instance.openWebDetail(activity, url)
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            Navigator.instance.openDoWeb(activity, url)
                        }
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

        }

        loadUrl()
    }

    private fun loadUrl() {
        mPrint(this@QuestFragment, TAG, "mLoadUrl = " + getLoadUrl())
        // With no stored URL, no cookie is set and nothing is loaded.
        if (getLoadUrl() != "") {
            // The page reads the user's open id from this cookie
            val cookieManager = CookieManager.getInstance()
            // The cookie value has the form cookieName=openId!android!versionName. The second
            // setCookie adds a domain attribute for the same URL.
            cookieManager.setCookie(getLoadUrl(), AppConfig.instance.getCookieName() + "=" + getOpenId() + "!android!" + ToastUtils.getVersionName())
            cookieManager.setCookie(getLoadUrl(), "domain=app.example")

            // Before Lollipop, cookies are synced through CookieSyncManager; from Lollipop on,
            // flush writes them out. Either way this runs before mWebView.loadUrl.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(getContext())
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }

            // The cookies are read back only for the debug log.
            val cookiesTest = CookieManager.getInstance().getCookie(getLoadUrl())
            mPrint(this@QuestFragment, TAG, "加载url 测试cookie = $cookiesTest")
            mWebView.loadUrl(getLoadUrl())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A matching event reloads the page and sets the cookie again; getOpenId reads the session on
     * every call, so a changed open id reaches the page. Events with any other tag are ignored.
     */
    @Subscribe
    fun onRefreshEvent(tEvent: PageRefreshEvent) {
        if (tEvent.tag == "quest") {
            loadUrl()
        }
    }

    private fun getOpenId() = UserSession.instance.getOpenId()
    private fun getLoadUrl() = loadUrlLazy.value
}
