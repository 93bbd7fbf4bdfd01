/*
 * Shows one article in a WebView whose URL arrives in the intent. Its query string supplies the
 * article id, request id, article type, share texts and QQ flag that every later request uses. The
 * toolbar and bottom bar drive collecting, commenting and sharing. Collect and comment actions are
 * posted as Gson-wrapped BaseRequest JSON to AppUrl.APP_URL through xUtils, each choosing its
 * action by the "opttype" body field, and new comments are handed back to the page with
 * javascript: calls. EventBus events open the reply dialog, the full comment list and a share
 * guide. A new-user task runs across calls: onPageFinished shows a guide overlay and sets
 * mNeedNextTask, a share records mGuideTarget, and the next onResume requests the red packet and
 * returns to the main screen.
 */
package com.zenvorix.weixin.activity.web

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.google.gson.Gson
import com.zenvorix.weixin.R
import com.zenvorix.weixin.bean.ArticleEvent
import com.zenvorix.weixin.bean.CommentReplyEvent
import com.zenvorix.weixin.bean.JsMessageEvent
import com.zenvorix.weixin.bean.ShareGuideEvent
import com.zenvorix.weixin.bean.ShareItem
import com.zenvorix.weixin.base.BaseActivity
import com.zenvorix.weixin.base.BaseRequest
import com.zenvorix.weixin.base.BaseWebChromeClient
import com.zenvorix.weixin.base.BaseWebViewClient
import com.zenvorix.weixin.base.MyApplication
import com.zenvorix.weixin.callback.DialogTextCallback
import com.zenvorix.weixin.net.AppUrl
import com.zenvorix.weixin.net.request.AddArtCollectRequest
import com.zenvorix.weixin.net.request.AddCommentRequest
import com.zenvorix.weixin.net.request.GuideOpenRedPackageRequest
import com.zenvorix.weixin.net.response.BaseResponse
import com.zenvorix.weixin.net.response.CommentListOneResponse
import com.zenvorix.weixin.net.response.CommentListTwoResponse
import com.zenvorix.weixin.net.response.GuideNewUserResponse
import com.zenvorix.weixin.utils.AndroidJsUtils
import com.zenvorix.weixin.utils.AppConfig
import com.zenvorix.weixin.utils.Navigator
import com.zenvorix.weixin.utils.ShareDialog
import com.zenvorix.weixin.utils.StringUtils
import com.zenvorix.weixin.utils.ToastUtils
import com.zenvorix.weixin.utils.UserSession
import com.zenvorix.weixin.widget.CommentDialog
import org.xutils.http.RequestParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @description:文章阅读详情
 */
class WebDetailActivity : BaseActivity(), View.OnClickListener {
    private val TAG = "WebDetailActivity"

    private lateinit var mWebCommentLayout: LinearLayout
    private lateinit var mWebWriteCommentLayout: TextView
    private lateinit var mWebCommentLookLayout: ConstraintLayout
    private lateinit var mWebCommentNumText: TextView
    private lateinit var mWebCollectLayout: ConstraintLayout
    private lateinit var mWebCollectImage: ImageView
    private lateinit var mWebCommentShareLayout: FrameLayout
    private lateinit var mWebCommentShareText: TextView
    private lateinit var mWebDetailNetDisLayout: LinearLayout
    private lateinit var mWebDetailNetDisText: TextView

    /**
     * This handler is created with the activity on the main thread. It carries only the delayed
     * video autoplay and is emptied in finish().
     */
    private val mHandler = Handler()
    private var mLoadUrl: String? = ""
    /**
     * The value is 1 when the page was opened from a push; back navigation then goes through
     * Navigator.toMain.
     */
    private var mPushFlag = 0
    private var mArtId: String? = ""   //文章唯一ID
    private var mArtClassify: String? = "0"  //"0"普通文章；"1"表示文章是视频类型
    /**
     * The flag starts false on every open and changes only after the server answers "ok", so the
     * first menu tap always sends an add request.
     */
    private var mCollectFlag = false
    private var mExtraText: String? = ""
    private var mReqId: String? = ""
    private var mReadDesc: String? = ""
    private var mShareQqFlag: String? = "0"
    private lateinit var mWebView: WebView
    private lateinit var mShareWxLayout: LinearLayout
    private lateinit var mSharePyqLayout: LinearLayout
    private lateinit var mShareWxText: TextView
    private lateinit var mSharePyqText: TextView
    private var mShareWxContent: String? = ""
    private var mSharePyqContent: String? = ""
    /**
     * Set in onPageFinished from the app-wide guide flags; while it is true, share taps record a
     * target for onResume.
     */
    private var mNeedNextTask = false
    /**
     * Holds the controller of the last guide overlay shown by either guide method; it is not
     * cleared when the overlay goes away.
     */
    private var mGuideController: Controller? = null
    /**
     * Non-empty only after a share started during the guide task; onResume clears it and then
     * requests the red packet.
     */
    private var mGuideTarget: String = ""
    // 获取 openId
    private val mOpenId: String by lazy {
        // Read once on first use and then fixed for the life of the activity.
        UserSession.instance.getOpenId()
    }

    override fun onInflaterLayout(): Int {
        return R.layout.activity_web_detail
    }

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        if (intent != null) {
            // Without a URL the activity goes to the main screen and finishes, but the rest of
            // onInitView still runs; initWebView then skips loading.
            mLoadUrl = intent.getStringExtra("loadUrl")
            mPushFlag = intent.getIntExtra("isPush", 0)
            if (mLoadUrl == null || mLoadUrl == "") {
                Navigator.instance.toMain(this)
                finish()
            } else {
                //获取文章Id
                val uri = Uri.parse(mLoadUrl)
                // Each value is the decoded query parameter, or null when the key is absent.
                mArtId = uri.getQueryParameter("articleID")
                mReqId = uri.getQueryParameter("requestID")
                mReadDesc = uri.getQueryParameter("readprice")
                mArtClassify = uri.getQueryParameter("artClassify")
                mShareQqFlag = uri.getQueryParameter("sqq")
                mShareWxContent = uri.getQueryParameter("sw")
                mSharePyqContent = uri.getQueryParameter("swt")

                // Absent keys get defaults here. For example, a URL without readprice shows "分享赚钱"
                // on the share button, and a missing artClassify counts as an ordinary article
                // "0".
                mExtraText = mExtraText ?: ""
                mArtId = mArtId ?: ""
                mReqId = mReqId ?: ""
                mReadDesc = mReadDesc ?: "分享赚钱"
                mArtClassify = mArtClassify ?: "0"
                mShareQqFlag = mShareQqFlag ?: "0"
                mPrint(this, TAG, "获取文章url 参数[shareQQFlag = $mShareQqFlag],[mArtId = $mArtId],[mReqId = $mReqId],[mReadDesc = $mReadDesc],[mArtClassify = $mArtClassify]")
            }
        }

        try {
            // The isRegistered guard means a repeated call does not throw. The @Subscribe methods
            // below receive events only after this registration.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }

        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)
        // The menu text view is made visible here because it serves as the collect toggle.
        findViewById<TextView>(R.id.tool_bar_normal_menu) ?.apply {
            visibility = View.VISIBLE
        }

        mWebView = findViewById(R.id.web_detail)
        mWebCommentLayout = findViewById(R.id.web_detail_comment_layout)
        mWebWriteCommentLayout = findViewById(R.id.web_detail_write_layout)
        mWebCommentLookLayout = findViewById(R.id.web_detail_comment_look_layout)
        mWebCommentNumText = findViewById(R.id.web_detail_comment_num_text)
        mWebCollectLayout = findViewById(R.id.web_detail_collect_layout)
        mWebCollectImage = findViewById(R.id.web_detail_collect_image)
        mWebCommentShareLayout = findViewById(R.id.web_detail_share_layout)
        mWebCommentShareText = findViewById(R.id.web_detail_share_text)
        mWebDetailNetDisLayout = findViewById(R.id.web_detail_net_dis_layout)
        mWebDetailNetDisText = findViewById(R.id.web_detail_net_dis_text)
        mShareWxLayout = findViewById(R.id.ll_article_share_wx)
        mSharePyqLayout = findViewById(R.id.ll_article_share_pyq)
        mShareWxText = findViewById(R.id.web_detail_share_wx_text)
        mSharePyqText = findViewById(R.id.web_detail_share_pyq_text)

        mPrint(this, "TAG", "shareWxText = $mShareWxContent")
        mPrint(this, "TAG", "sharePyqText = $mSharePyqContent")

        // Missing sw/swt keys leave these null, so the layout's own share texts stay. A value that
        // renders to empty text is also ignored.
        if (mShareWxContent != null) {
            val weiText = StringUtils.fromHtml(mShareWxContent)  //支持HTML样式差异化
            if (!TextUtils.isEmpty(weiText)) {
                mShareWxText.text = weiText
            }
        }
        if (mSharePyqContent != null) {
            val pyqText = StringUtils.fromHtml(mSharePyqContent)  //支持HTML样式差异化
            if (!TextUtils.isEmpty(pyqText)) {
                mSharePyqText.text = pyqText
            }
        }

        mWebWriteCommentLayout.setOnClickListener(this)
        mWebCommentLookLayout.setOnClickListener(this)
        findViewById<TextView>(R.id.tool_bar_normal_menu)?.setOnClickListener(this)
        mWebCommentShareLayout.setOnClickListener(this)
        mWebDetailNetDisLayout.setOnClickListener(this)
        mShareWxLayout.setOnClickListener(this)
        mSharePyqLayout.setOnClickListener(this)

        // The activity starts with the page shown and the offline panel hidden. onReceivedError
        // swaps them, and a tap on the panel swaps them back and reloads.
        mWebView.visibility = View.VISIBLE
        mWebDetailNetDisLayout.visibility = View.GONE
        initWebView()
    }

    override fun onInitData() {
        // onInitView defaulted mReadDesc whenever a URL was present, so the share button gets its
        // text in that case.
        if (mReadDesc != null)
            mWebCommentShareText.text = mReadDesc
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        // This runs on every resume, including the first. The target is cleared before the
        // request, so a later resume does not send it again even if this one fails.
        if(mNeedNextTask && mGuideTarget != ""){
            mPrint(this, TAG, "需要去下一个任务")
            mGuideTarget = ""
            try {
                requestGuideRedPacket()
            }catch (ex: Exception){
                mPrint(this, TAG, "去下一个任务失败:${ex?.message}")
            }
        }else{
            mPrint(this, TAG, "不需要去下一个任务")
        }
    }

    //请求新手引导分享红包开启请求
    private fun requestGuideRedPacket() {
        // The "fxwz" code and the current openId are wrapped in BaseRequest and sent as jdata; the
        // action comes from AppConfig's open-red-packet opttype.
        val openRequest = GuideOpenRedPackageRequest("fxwz", UserSession.instance.getOpenId())
        val baseRequest = BaseRequest<GuideOpenRedPackageRequest>(openRequest)
        val jsonData = Gson().toJson(baseRequest)
        mPrint(this, TAG, "开分享文章 url = ${AppUrl.APP_URL}?optttype=OPEN_RED_PACKET&jdata=$jsonData")

        //构造http请求
        val request = RequestParams(AppUrl.APP_URL)
        request.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        request.addBodyParameter("opttype", AppConfig.instance.getOptOpenRedPacket())
        request.addBodyParameter("jdata", jsonData)
        org.xutils.x.http().post(request,
                object : org.xutils.common.Callback.CommonCallback<String> {
                    override fun onCancelled(cex: org.xutils.common.Callback.CancelledException? ) {}
                    override fun onSuccess(result: String?) {
                        // Gson returns null for a null or empty result, and that case is dropped
                        // without a message.
                        val response = Gson().fromJson(result, GuideNewUserResponse::class.java)
                        if (response != null) {
                            // On "ok" the app-wide guide flags are cleared, so later page loads no
                            // longer show the guide overlay. Any other ret only shows return_msg.
                            if (response.ret == "ok") {
                                MyApplication.newUserTaskWebDetailGuideText = null
                                MyApplication.newUserTaskWebDetailShowGuide = 0
                                // A new Handler is used here, so finish() emptying mHandler does
                                // not cancel this post; the isFinishing check stops the navigation
                                // instead.
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        if(!isFinishing) Navigator.instance.toMainWithBtn(this@WebDetailActivity, "4", false)
                                    }
                                }, 500)
                            } else {
                                ToastUtils.showToast("分享失败:${response.return_msg}")
                            }
                        }
                    }

                    override fun onFinished() {}
                    override fun onError(ex: Throwable? , isOnCallback: Boolean) {
                        // Transport failures only show the error message; no retry is made.
                        ToastUtils.showToast("分享:${ex?.message}")
                    }
                })
    }

    private fun updateCollectMenu(isCollectFlag: Boolean) {
        // Only the toolbar menu text reflects the state; callers set mCollectFlag before calling
        // this.
        if (isCollectFlag) {
            mPrint(this, TAG, "要变成收藏")
            findViewById<TextView>(R.id.tool_bar_normal_menu) ?.apply {
                text = "已收藏"
            }
        } else {
            mPrint(this, TAG, "要变成未收藏")
            findViewById<TextView>(R.id.tool_bar_normal_menu) ?.apply {
                text = "收藏"
            }
        }
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {
        val webSetting = mWebView.settings
        webSetting.javaScriptEnabled = true
        webSetting.defaultTextEncodingName = "utf-8"
        webSetting.useWideViewPort = true    //设置此属性，可任意比例缩放
        webSetting.loadWithOverviewMode = true    //自适应屏幕
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT //根据cache-control决定是否从网络上取数据
        webSetting.domStorageEnabled = true     //DOM Storage
        webSetting.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSetting.allowFileAccessFromFileURLs = true    //支持访问手机本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // https页面不加载http的脚本和资源
            // On API 21 and above, an https page may not load any http resource.
            webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        mWebView.overScrollMode = View.OVER_SCROLL_NEVER //去掉过度滚动效果
        // Page scripts reach AndroidJsUtils through the global name "mobile".
        mWebView.addJavascriptInterface(AndroidJsUtils(this, this, false), "mobile")
        mWebView.webChromeClient = object : BaseWebChromeClient(this, this) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The toolbar title follows the document title of each page that loads.
                findViewById<TextView>(R.id.tool_bar_normal_text) ?.apply {
                    text = title
                }
            }
        }
        mWebView.webViewClient = (object : BaseWebViewClient(mLoadUrl, this, false) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(this@WebDetailActivity, TAG, "onPageStarted::[url = $url]")
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(this@WebDetailActivity, TAG, "onPageFinished::[url = $url]")
                val guideState = MyApplication.newUserTaskWebDetailShowGuide
                val guideText = MyApplication.newUserTaskWebDetailGuideText
                // The overlay appears only when the app-wide state is 1 and a guide text exists.
                // Every other page load resets mNeedNextTask to false.
                if (guideState == 1 && guideText != null && guideText != "") {
                    mNeedNextTask = true
                    showGuideOverlay(guideText, "art_guide_tag")
                } else {
                    mNeedNextTask = false
                }

                // Video articles ("1") call the page's autoPlayVideo one second after load, unless
                // the activity is finishing. finish() also drops this pending call.
                if (mArtClassify == "1") {   //视频需要自动播放
                    try {
                        val autoPlayDelay = 1000L //1s
                        mHandler.postDelayed(object : Runnable {
                            override fun run() {
                                if (!this@WebDetailActivity.isFinishing)
                                    mWebView.loadUrl("javascript:autoPlayVideo()")
                            }
                        }, autoPlayDelay)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                // The load stops on any certificate error instead of proceeding.
                handler?.cancel()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mPrint(this@WebDetailActivity, TAG, "onReceivedError::errorCode = $errorCode , description = $description")
                // Any reported load error hides the WebView behind the offline panel and replaces
                // the title.
                mWebDetailNetDisLayout.visibility = View.VISIBLE
                mWebView.visibility = View.GONE
                findViewById<TextView>(R.id.tool_bar_normal_text) ?.apply {
                    text = "精彩文章"
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    // http and https URLs go to the base client. Any other scheme, or a null URL,
                    // returns true, so the WebView does not load it.
                    if (url.startsWith("http") || url.startsWith("https")) {//不跟APP相关的Url,WebView自己加载
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
                return true
            }
        })

        //加载url 测试cookie
        if (!mLoadUrl.isNullOrEmpty()) {
            val cookieManager = CookieManager.getInstance()
            // The cookie value joins the openId key, "=", the openId, "!android!" and the client
            // info into one string, set for the article URL.
            cookieManager.setCookie(mLoadUrl, AppConfig.instance.getOpenIdKey() + "=" + mOpenId + "!android!" + ToastUtils.getClientInfo())
            cookieManager.setCookie(mLoadUrl, "domain=app.example")
            // Before API 21 cookies are synced through CookieSyncManager; later versions call
            // flush() so the cookies are stored before the page request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            // The cookie is read back only for the log line.
            val cookie = cookieManager.getCookie(mLoadUrl)
            mPrint(this, TAG, "加载url 测试cookie = $cookie")
            mWebView.loadUrl(mLoadUrl)
        }

    }

    /**
     * 显示新手引导文章分享赚钱的提示
     */
    private fun showGuideOverlay(guideText: String, guideKey: String) {
        // Both fades last 600 ms and keep their final alpha.
        val fadeInAnimation = AlphaAnimation(0f, 1f)
        fadeInAnimation.duration = 600
        fadeInAnimation.fillAfter = true

        val fadeOutAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.duration = 600
        fadeOutAnimation.fillAfter = true

        //自身的点击事件
        val highlightOptions = HighlightOptions.Builder()
                .setOnClickListener(View.OnClickListener {
                    // Tapping the highlighted comment bar closes the overlay through the stored
                    // controller, which leads to onRemoved below.
                    mGuideController?.remove()
                }).build()

        // layout_guide_art_info is shown over a dark background with the comment bar highlighted.
        // The two share ids are registered with the page, ArtGuideBinder fills its texts, and a
        // tap anywhere can cancel it.
        val guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(mWebCommentLayout, highlightOptions)
                .setBackgroundColor(Color.parseColor("#99000000"))
                .setEnterAnimation(fadeInAnimation)
                .setExitAnimation(fadeOutAnimation)
                .setLayoutRes(R.layout.layout_guide_art_info,
                        R.id.ll_article_share_wx,
                        R.id.ll_article_share_pyq)
                .setEverywhereCancelable(true)
                .setOnLayoutInflatedListener(ArtGuideBinder(guideText))

        // The label is guideKey plus "_art_guide", which gives "art_guide_tag_art_guide" for the
        // one caller. alwaysShow(true) shows the overlay on every qualifying page load.
        NewbieGuide.with(this)
                .setLabel(guideKey + "_art_guide")
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层")
                        mGuideController = controller
                    }

                    override fun onRemoved(controller: Controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层")
                        // Removing this overlay starts a WeChat share through the page, unless the
                        // activity is finishing.
                        if(!isFinishing){
                            requestArticleShareData("weixin")
                        }
                    }
                }).show()
    }

    private fun addCollect() {
        mPrint(this, TAG, "mReqId = $mReqId")
        // Add and remove send the same body and differ only in the opttype and the resulting flag.
        // mReqId was defaulted to an empty string in onInitView.
        val addArtCollectRequest = AddArtCollectRequest(
                "" + mOpenId,
                mArtClassify + "",
                mArtId + "",
                "",
                mReqId.toString())
        val baseRequest = BaseRequest<AddArtCollectRequest>(addArtCollectRequest)
        val jsonData = Gson().toJson(baseRequest)
        mPrint(this, TAG, "jdata = $jsonData")
        //构造http请求
        val request = RequestParams(AppUrl.APP_URL)
        request.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        request.addBodyParameter("opttype", AppConfig.instance.getOptAddCollect())
        request.addBodyParameter("jdata", jsonData)
        org.xutils.x.http().post(request,
                object : org.xutils.common.Callback.CommonCallback<String> {
                    override fun onSuccess(result: String?) {
                        val response = Gson().fromJson(result, BaseResponse::class.java)
                        if (response != null) {
                            // A reply other than "ok" changes nothing and shows no message; only
                            // transport errors show a toast.
                            if (response.ret == "ok") {
                                mCollectFlag = true
                                updateCollectMenu(mCollectFlag)
                                ToastUtils.showToast("收藏成功")
                            }
                        }
                    }

                    override fun onFinished() {}
                    override fun onCancelled(cex: org.xutils.common.Callback.CancelledException? ) {}
                    override fun onError(ex: Throwable? , isOnCallback: Boolean) {
                        ToastUtils.showToast("收藏失败:${ex?.message}")
                    }
                })
    }

    private fun removeCollect() {
        val addArtCollectRequest = AddArtCollectRequest(
                "" + mOpenId,
                mArtClassify + "",
                mArtId + "",
                "",
                mReqId.toString())
        val baseRequest = BaseRequest<AddArtCollectRequest>(addArtCollectRequest)
        val jsonData = Gson().toJson(baseRequest)
        //构造http请求
        val request = RequestParams(AppUrl.APP_URL)
        request.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        request.addBodyParameter("opttype", AppConfig.instance.getOptRemoveCollect())
        request.addBodyParameter("jdata", jsonData)
        org.xutils.x.http().post(request,
                object : org.xutils.common.Callback.CommonCallback<String> {
                    override fun onSuccess(result: String?) {
                        val response = Gson().fromJson(result, BaseResponse::class.java)
                        if (response != null) {
                            // After "ok" the local flag goes false, so the next menu tap sends an
                            // add request again.
                            if (response.ret == "ok") {
                                mCollectFlag = false
                                updateCollectMenu(mCollectFlag)
                                ToastUtils.showToast("取消收藏成功")
                            }
                        }
                    }

                    override fun onFinished() {}
                    override fun onCancelled(cex: org.xutils.common.Callback.CancelledException? ) {}
                    override fun onError(ex: Throwable? , isOnCallback: Boolean) {
                        ToastUtils.showToast("取消收藏失败:${ex?.message}")
                    }
                })
    }

    /**
     * @method:调起评论输入框
     * @param:1:添加一级评论,2:写回复文章一级评论
     */
    private fun showCommentDialog(level: Int, commentId: String, replyName: String) {
        // Level 2 shows whom the reply is for; any other level uses the top-level hint.
        val tips = if (level == 2)
            "回复: $replyName"
        else
            "优质的评论将会优先被展示"

        val commentDialog = CommentDialog(level, tips, object : CommentDialog.SendListener {
            override fun sendComment(commentLevel: Int, content: String) {
                mPrint(this@WebDetailActivity, TAG, "添加$commentLevel 级评论，内容为: $content")
                submitComment(commentLevel, content, commentId)
            }
        })
        // commitAllowingStateLoss lets the dialog be added after onSaveInstanceState without an
        // IllegalStateException. A finishing activity gets no dialog.
        if (!isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(commentDialog, "commentDialog")
            ft.commitAllowingStateLoss()  //在某些情况下使用可能会丢失状态，但避免了IllegalStateException的发生
        }
    }

    /**
     * @method:添加评论数据
     * @level:1:添加一级评论,2:写回复文章一级评论
     */
    private fun submitComment(level: Int, content: String, commentId: String) {
        // commentId is empty for a top-level comment and holds the parent id for a reply.
        val addReq = AddCommentRequest(
                mOpenId,
                mArtId.toString(),
                content,
                commentId)
        val baseRequest = BaseRequest<AddCommentRequest>(addReq)

        var jsonData = Gson().toJson(baseRequest)
        //构造http请求
        val request = RequestParams(AppUrl.APP_URL)
        request.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        // A level other than 1 or 2 sends no opttype, and its reply is not handled below.
        if (level == 1) {
            request.addBodyParameter("opttype", AppConfig.instance.getOptAddComment())
        } else if (level == 2) {
            request.addBodyParameter("opttype", AppConfig.instance.getOptReplyComment())
        }
        request.addBodyParameter("jdata", jsonData)
        org.xutils.x.http().post(request,
                object : org.xutils.common.Callback.CommonCallback<String> {
                    override fun onSuccess(result: String?) {
                        mPrint(this@WebDetailActivity, TAG, "添加 $level 级评论 result = $result")

                        // The level decides how the page is updated: either a new top-level
                        // comment or a reply under commentId.
                        when (level) {
                            1 -> refreshCommentList(result)
                            2 -> replyComment(result, commentId)
                            else -> {

                            }
                        }
                    }

                    override fun onFinished() {}
                    override fun onError(ex: Throwable? , isOnCallback: Boolean) {
                        mPrint(this@WebDetailActivity, TAG, "添加 $level 级评论失败 ex = ${ex?.message}")
                    }

                    override fun onCancelled(cex: org.xutils.common.Callback.CancelledException? ) {}
                })
    }

    /**
     * @method:刷新评论列表
     */
    private fun refreshCommentList(result: String?) {
        // Only "ok" with data counts: the counter rises by one and the comment goes to the page.
        val response = Gson().fromJson(result, CommentListOneResponse::class.java)
        if (response != null) {
            if (response.ret == "ok" && response.datas != null) {
                increaseCommentCount()
                response.datas?.apply {
                    // Gson escapes the texts: quotes and line breaks stay inside their values
                    val json = Gson().toJson(linkedMapOf(
                            "uname" to "${uname}",
                            "upic" to "${upic}",
                            "content" to "${content}",
                            "intime" to "${intime}",
                            "isCommentUp" to "${isCommentUp}",
                            "allcomment" to "${allcomment}",
                            "allup" to "${allup}",
                            "cid" to "${cid}"))
                    // The map is serialized once to JSON text, and that text is serialized again.
                    // The page function therefore receives one quoted string such as
                    // "{\"uname\":\"a\",...}" and must parse it itself. Null fields above become
                    // the text "null" through the string templates.
                    mWebView.loadUrl("javascript:refreshCommentList(${Gson().toJson(json)})");
                }
            }
        }
    }

    /**
     * @method:刷新评论列表
     */
    private fun replyComment(result: String?, commentId: String?) {
        val response = Gson().fromJson(result, CommentListTwoResponse::class.java)
        if (response != null) {
            if (response.ret == "ok" && response.datas != null) {
                increaseCommentCount()

                response.datas?.apply {
                    // Here a null name, content or picture becomes an empty string and a null
                    // commentId becomes "0". intime still becomes "null" when it is absent.
                    val json = Gson().toJson(linkedMapOf(
                            "reply_name" to (uname ?: ""),
                            "reply_comtent" to (content ?: ""),
                            "reply_time" to "${intime}",
                            "commentid" to (commentId ?: "0"),
                            "reply_pic" to (upic ?: "")))
                    // As in refreshCommentList, replyBack receives the JSON as one quoted string.
                    mWebView.loadUrl("javascript:replyBack(${Gson().toJson(json)})");
                }
            }
        }
    }

    private fun increaseCommentCount() {
        // The counter becomes visible on the first added comment if it was hidden.
        if (mWebCommentNumText.visibility != View.VISIBLE)
            mWebCommentNumText.visibility = View.VISIBLE

        val numText = mWebCommentNumText.text.toString()
        var allNum = 0
        try {
            // Empty or non-numeric text counts as 0, so "" becomes 1 and "12" becomes 13.
            allNum = numText.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        allNum++
        mWebCommentNumText.text = allNum.toString()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tool_bar_normal_back -> {
                // After a push, back opens the main screen without calling finish() here;
                // otherwise the activity just closes.
                if(mPushFlag == 1){
                    Navigator.instance.toMain(this)
                }else{
                    finish()
                }
            }
            R.id.tool_bar_normal_menu -> { // 收藏
                mPrint(this,TAG,"当前收藏状态isCollectFlag = $mCollectFlag")
                // The request sent depends on the local flag, not on server state, and the flag
                // flips only after an "ok" reply.
                if (mCollectFlag) {
                    mPrint(this,TAG,"以及收藏，取消收藏=>")
                    removeCollect()
                } else {
                    mPrint(this,TAG,"没有收藏，去收藏=>")
                    addCollect()
                }
            }
            R.id.web_detail_write_layout -> {
                showCommentDialog(1, "", "")
            }
            // The page is asked to scroll to its comments through its srcollTocom function.
            R.id.web_detail_comment_look_layout -> {
                //展示所有评论
                mWebView.loadUrl("javascript:srcollTocom()")
            }
            R.id.web_detail_share_layout -> {
                showShareDialog()
            }
            R.id.web_detail_net_dis_layout -> {
                // This is the retry from the offline panel: it shows the WebView again and reloads
                // the failed page.
                mWebDetailNetDisLayout.visibility = View.GONE
                mWebView.visibility = View.VISIBLE
                mWebView.reload()
            }
            R.id.ll_article_share_wx -> { //分享到微信好友
                // During the guide task the chosen target is kept, so onResume knows a share took
                // place.
                if(mNeedNextTask) mGuideTarget = "weixin"
                requestArticleShareData("weixin")
            }
            R.id.ll_article_share_pyq -> { //分享到微信朋友圈
                if(mNeedNextTask) mGuideTarget = "weixintmline"
                requestArticleShareData("weixintmline")
            }
        }
    }

    /**
     * @method:文章阅读界面弹出分享弹框
     */
    private fun showShareDialog() {
        // Any guide overlay this activity stored is closed before the share dialog opens.
        mGuideController?.remove()
        if (mShareQqFlag == null) mShareQqFlag = "0"
        val list = ArrayList<ShareItem>()
        val wxBean = ShareItem("weixin", R.drawable.share_wx, "微信")
        val pyqBean = ShareItem("weixintmline", R.drawable.share_pyq, "朋友圈")
        val copyBean = ShareItem("copylink", R.drawable.share_copy, "复制链接")
        val systemBean = ShareItem("system", R.drawable.share_system, "系统分享")

        list.add(wxBean)
        list.add(pyqBean)
        list.add(copyBean)
        list.add(systemBean)

        ShareDialog(this, list, object : DialogTextCallback {
            override fun onDialogText(dialog: Dialog, tag: String) {
                // The tag the dialog returns, one of the four above, goes to the page. During the
                // guide task it also becomes the guide target.
                if(mNeedNextTask)   mGuideTarget = tag
                requestArticleShareData(tag)
            }
        }).showDialog()
    }

    /**
     * @method:分享文章解析Url
     * @target:微信好友传"weixin",微信朋友圈传"weixintmline"
     */
    private fun requestArticleShareData(target: String) {
        mPrint(this, TAG, "requestArticleShareData::target=[$target]")
        // While an overlay controller exists and the task is pending, the target is set to
        // "weixin" whatever was passed, so the next onResume sends the red-packet request.
        if(mGuideController != null && mNeedNextTask) mGuideTarget = "weixin"
        // The target and article type are passed to the page's initAndroidShareParmFunc as two
        // single-quoted string arguments.
        mWebView.loadUrl("javascript:initAndroidShareParmFunc('$target','$mArtClassify')");
    }

    @Subscribe
    fun toOpenCommentTwoDialog(event: CommentReplyEvent) {
        val commentName = event.commentUserName
        // Opens a level-2 dialog whose reply is attached to event.cid.
        showCommentDialog(2, event.cid, commentName)
    }

    @Subscribe
    fun toAllCommentList(event: ArticleEvent) {
        // Opens the full comment list for the article id carried by the event.
        Navigator.instance.openComment(this, event.artId)
    }

    @Subscribe
    fun showArticleShareGuide(entity: ShareGuideEvent) {
        // Shows a second overlay over the comment bar with the guide layout placed above it.
        // Tapping the highlight opens the share dialog, and the controller is stored in
        // mGuideController.
        mPrint(this, TAG, "新手红包引导::文章详情::${entity.type}")
        //新手准备分享红包引导
        val fadeInAnimation = AlphaAnimation(0f, 1f)
        fadeInAnimation.duration = 600
        fadeInAnimation.fillAfter = true
        val fadeOutAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.duration = 600
        fadeOutAnimation.fillAfter = true

        //自身的点击事件
        val highlightOptions = HighlightOptions.Builder()
                .setRelativeGuide(RelativeGuide(R.layout.layout_guide_art_info, Gravity.TOP, 0))
                .setOnClickListener(View.OnClickListener {
                    showShareDialog()
                }).build()

        val guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(mWebCommentLayout, highlightOptions)
                .setBackgroundColor(Color.parseColor("#50000000"))
                .setEnterAnimation(fadeInAnimation)
                .setExitAnimation(fadeOutAnimation)
                .setEverywhereCancelable(true)

        // The label is fixed and alwaysShow(true) is set, so every ShareGuideEvent shows the
        // overlay again. Removing this overlay does nothing further.
        NewbieGuide.with(this)
                .setLabel("art_web_read_share_guide")
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层")
                        mGuideController = controller
                    }

                    override fun onRemoved(controller: Controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层")
                    }
                })
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .show()
    }

    @Subscribe
    fun onShowRewardDialog(event: JsMessageEvent) {
        mPrint(this,TAG,"AndroidJsUtils=>文章阅读收到了显示的消息=> ${event?.type}")
        // Only events typed "WebDetailActivity" are handled; their showMsg is passed on as text to
        // addJifeiView.
        if(event.type == "WebDetailActivity"){
            addJifeiView(event.showMsg.toString())
        }
    }

    //重写返回键
    override fun onBackPressed() {
        // super.onBackPressed() already closes the activity by default; for a push the main screen
        // is opened as well.
        super.onBackPressed()
        if(mPushFlag == 1){
            Navigator.instance.toMain(this)
        }else{
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
    }

    override fun finish() {
        // Drops the pending autoplay call before the activity goes away.
        mHandler.removeCallbacksAndMessages(null)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            (mWebView.parent as? ViewGroup) ?.apply {
                removeAllViews()
            }
            mWebView.removeAllViews()
            mWebView.destroy()
            //取消EventBus的注册
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

}
