/*
 * Shows one top-level comment with its paged list of replies. The user can praise the top comment
 * or any reply, and can post a new reply. onInitView reads the comment bean and article id from
 * the intent, wires the list adapter and the bottom-pull SpringView, and bindCommentHeader fills
 * the header and asks for the first page. loadReplies fetches later pages, and onLoadmore advances
 * the shared page counter before each call. addComment and insertNewComment put posted replies at
 * the top of commentList. Every request is a Gson-built BaseRequest posted by xUtils to
 * AppUrl.APP_URL, with an opttype body field and a header taken from AppConfig.
 */
package com.zenvorix.weixin.activity.comment

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.liaoinstan.springview.widget.SpringView
import com.zenvorix.weixin.R
import com.zenvorix.weixin.adapter.CommentTwoListAdapter
import com.zenvorix.weixin.base.BaseActivity
import com.zenvorix.weixin.base.BaseRequest
import com.zenvorix.weixin.callback.RecyclerViewClickListener
import com.zenvorix.weixin.net.AppUrl
import com.zenvorix.weixin.net.request.AddCommentRequest
import com.zenvorix.weixin.net.request.GetCommentListRequest
import com.zenvorix.weixin.net.request.NewZanRequest
import com.zenvorix.weixin.net.response.ArticalCommentOneResponse
import com.zenvorix.weixin.net.response.ArticalCommentTwoResponse
import com.zenvorix.weixin.net.response.BaseResponse
import com.zenvorix.weixin.net.response.CommentListTwoResponse
import com.zenvorix.weixin.utils.AppConfig
import com.zenvorix.weixin.utils.NetUtils
import com.zenvorix.weixin.utils.ToastUtils
import com.zenvorix.weixin.utils.UserSession
import com.zenvorix.weixin.widget.CircleImageView
import com.zenvorix.weixin.widget.CommentDialog

import org.xutils.http.RequestParams

/**
 * Acts as its own click, SpringView and list-row listener, so every user action arrives in one of
 * its override methods.
 */
class CommentTwoActivity : BaseActivity(), View.OnClickListener, SpringView.OnFreshListener, RecyclerViewClickListener {

    private val TAG = "CommentTwoActivity"

    /**
     * Read from UserSession the first time a request is built, then reused for every later
     * request.
     */
    private val openId : String by lazy { UserSession.instance.getOpenId() }
    override fun onInflaterLayout(): Int = R.layout.activity_comment_two

    override fun onInitData() {
    }
    /**
     * The top comment passed in the intent as mBean; stays null when the extra is missing or of
     * another type, and then no header is drawn and no replies are fetched.
     */
    private var commentBean: ArticalCommentOneResponse.DatasBean? =null
    private var articleId: String? = null
    /**
     * Backing list handed to CommentTwoListAdapter: pages are appended at the end, new replies go
     * in at index 0, and praise updates change items in place, each followed by an adapter notify.
     */
    private var commentList: MutableList<ArticalCommentTwoResponse.DatasBean>? = null
    private lateinit var adapter: CommentTwoListAdapter
    /**
     * Starts at 0, which is the page sent on the first fetch; loadReplies sends whatever value it
     * holds, so callers set it first.
     */
    private var page = 0
    private var topId = "0"
    /**
     * Shown after the prompt in the reply dialog; stays empty if no comment was passed in.
     */
    private var replyUserName = ""
    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        // Created before the adapter, which receives it in its constructor.
        commentList = ArrayList()


        findViewById<TextView>(R.id.tool_bar_normal_text).text = "回复"
        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.web_art_detail_write).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.reply_comment_one_user_zan_layout).setOnClickListener(this)

        // The header binds only when this cast succeeds.
        commentBean = intent?.getSerializableExtra("mBean") as? ArticalCommentOneResponse.DatasBean
        articleId = intent?.getStringExtra("articleId")
        adapter = CommentTwoListAdapter(this,commentList)
        adapter.setListener(this)
        findViewById<RecyclerView>(R.id.comment_two_listview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.comment_two_listview).adapter = adapter
        val springView = findViewById<SpringView>(R.id.comment_two_springview)
        // Only the bottom pull is given, with a footer set and no header, which matches onRefresh
        // doing nothing.
        springView.setType(SpringView.Type.FOLLOW)
        springView.setGive(SpringView.Give.BOTTOM)
        springView.setFooter(com.liaoinstan.springview.container.DefaultFooter(this))
        springView.setListener(this)

        if(commentBean!=null){
            bindCommentHeader()
        }

    }

    private fun bindCommentHeader() {
        replyUserName = commentBean?.userName ?: ""
        topId = commentBean?.pid.toString()
        Glide.with(this)
                .asBitmap()
                .load(commentBean?.headImg ?: "")
                .into(findViewById<CircleImageView>(R.id.reply_comment_one_user_header))
        findViewById<TextView>(R.id.reply_comment_one_user_nick).text = commentBean?.userName ?: ""
        findViewById<TextView>(R.id.reply_comment_one_user_content).text = commentBean?.content ?: ""
        findViewById<TextView>(R.id.reply_comment_one_user_time).text = commentBean?.time
        // A value of 0 draws the unpraised icon and colour; any other value draws the praised
        // pair.
        if (commentBean?.isZan == 0) {
            findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.ico_default_dianzan)
            findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#ABABAB"))
        } else {
            findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.ico_dianzan)
            findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#EC472D"))
        }
        // Joined to an empty string so the count becomes text, since setText with a bare Int would
        // be read as a resource id.
        findViewById<TextView>(R.id.reply_comment_one_user_zan_num).text = "" + commentBean?.upCount

        // Without a network only the header is shown.
        if (NetUtils.isNetworkConnected()) {
            loadReplies(commentBean?.pid)
        }
    }

    /**
     * Fetches one page of ten replies under pid for the current page value and appends them. When
     * the response carries next.page, it resets the counter. The footer's loading state is closed
     * on success, error and finish.
     */
    private fun loadReplies(pid: Int?) {
        val getCommentListRequest = GetCommentListRequest()
        getCommentListRequest.openid = openId
        getCommentListRequest.art_id = articleId
        getCommentListRequest.page = "" + page
        getCommentListRequest.pagesize = "10"
        // A null pid is sent as the text null.
        getCommentListRequest.top_id = "" + pid
        val baseRequest = BaseRequest<GetCommentListRequest>(getCommentListRequest)
        val json = Gson().toJson(baseRequest)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        params.addBodyParameter("opttype", AppConfig.instance.getCommentTwoGetType())
        params.addBodyParameter("jdata", json)
        // Logs a query-string form of the request for reading only; the request itself is a POST
        // with these fields in its body.
        mPrint(this@CommentTwoActivity, TAG, "获取2级评论 url = " + AppUrl.APP_URL + "?opttype=COMMENT_TWO_GET&jdata=" + json)
        org.xutils.x.http().post(params, object : org.xutils.common.Callback.CommonCallback<String> {

            override fun onSuccess(result: String?) {
                mPrint(this@CommentTwoActivity, TAG, "获取2级评论 result = " + result)
                val response = Gson().fromJson(result, ArticalCommentTwoResponse::class.java)
                // Any ret other than ok leaves both the list and the counter unchanged.
                if (response != null && "ok".equals(response.ret)) {
                    // Example: after asking for page 0, a next.page of 1 sets page to 0 again, and
                    // the next pull raises it and asks for 1.
                    if (response.next!=null) {
                        // next.page is the page to ask for next. page holds the page last asked
                        // for, since onLoadmore() raises it by one before it asks again.
                        page = response.next.page - 1
                    }
                    if (response.datas != null) {
                        val list = response.datas
                        // An empty page adds nothing and skips the notify.
                        if (list.size > 0) {
                            appendComments(list)
                        }
                    }
                }
                // Closes the footer's loading state whatever the response said.
                findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mPrint(this@CommentTwoActivity, TAG, "获取2级评论失败 ex = " + ex?.message)
                // The failed page is asked for again on the next pull.
                page--
                findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
            }

            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException?) {
            }

            override fun onFinished() {
                findViewById<SpringView>(R.id.comment_two_springview).onFinishFreshAndLoad()
            }
        })
    }
    /**
     * Appends at the end and redraws the whole list, so items that insertNewComment put at index 0
     * stay ahead of the paged ones.
     */
    private fun appendComments(list: List<ArticalCommentTwoResponse.DatasBean>) {
        commentList?.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {


    }

    /**
     * Called when the footer is pulled. Example: with page at 0 after the first load, the pull
     * sends page 1; if that request fails, onError puts page back to 0.
     */
    override fun onLoadmore() {
        if (NetUtils.isNetworkConnected()) {
            // page is raised before the request is built, so the value sent is the page after the
            // one last asked for. Without a network the counter stays where it is.
            page++
            loadReplies(commentBean?.pid)
        }
    }

    /**
     * Back closes the screen, and the write bar opens a level-2 reply dialog. The header's praise
     * area praises the top comment unless its isZan is already 1.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.tool_bar_normal_back->{
                finish()
            }
            R.id.web_art_detail_write->{
                showReplyDialog(2)
            }
            R.id.reply_comment_one_user_zan_layout->{
                if (commentBean!=null) {
                    val isZan = commentBean?.isZan
                    mPrint(this@CommentTwoActivity, TAG, "isZan = " + isZan)
                    if (isZan == 1) {
                        ToastUtils.showToast("您已赞过")
                    } else {
                        // Type 1 marks the top comment, which praiseComment sends as comment_level
                        // 0.
                        praiseComment("1", commentBean?.pid.toString())
                    }
                }
            }
        }

    }


    /**
     * Row callback from the adapter. The position is checked against the list size, so a position
     * past the end is ignored. A praise is sent only when a top comment was passed in, using type
     * 2 and the reply's pid.
     */
    override fun onRecyclerViewClick(view: View, position: Int) {
        if (commentList!=null
                && commentList!!.size>position) {
            val isZan = commentList!!.get(position).isZan
            mPrint(this, TAG, "isZan = " + isZan)
            if (isZan == 1) {
                ToastUtils.showToast("您已赞过")
            } else {
                if (commentBean != null) {
                    praiseComment("2", "" + commentList!!.get(position).pid)
                }
            }
        }
    }

    /**
     * level goes into CommentDialog and comes back as commentLevel in sendComment, where it picks
     * the opttype in addComment.
     */
    private fun showReplyDialog(level: Int) {
        val dialog = CommentDialog(level, "回复: $replyUserName", object : CommentDialog.SendListener {
            override fun sendComment(commentLevel: Int, content: String?) {
                mPrint(this@CommentTwoActivity, TAG, "添加" + commentLevel + " 级评论，内容为: " + content)
                addComment(commentLevel, content)
            }
        })
        // The dialog is added only while the activity is not finishing; commitAllowingStateLoss
        // lets the transaction run even after state has been saved.
        if (!this@CommentTwoActivity.isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialog, "commentDialog")
            ft.commitAllowingStateLoss()
        }
    }

    private fun addComment(type: Int, content: String?) {
        // The reply is filed under the top comment's pid whichever level was chosen.
        val addCommentRequest = AddCommentRequest(openId, articleId.toString(), content.toString(), commentBean?.pid.toString())
        val baseRequest = BaseRequest<AddCommentRequest>(addCommentRequest)
        val json = Gson().toJson(baseRequest)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        // A type other than 1 or 2 adds no opttype field.
        if (type == 1) {//添加1级评论
            params.addBodyParameter("opttype", AppConfig.instance.getOptAddComment())
        } else if (type == 2) {//添加2级评论
            params.addBodyParameter("opttype", AppConfig.instance.getOptReplyComment())
        }
        params.addBodyParameter("jdata", json)
        org.xutils.x.http().post(params, object : org.xutils.common.Callback.CommonCallback<String> {

            override fun onSuccess(result: String?) {
                mPrint(this@CommentTwoActivity, TAG, "添加 " + type + " 级评论 result = " + result)
                // Only level-2 posts are shown locally; a level-1 post is sent but not added to
                // this list.
                if (type == 2) {
                    insertNewComment(result)
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mPrint(this@CommentTwoActivity, TAG, "添加 " + type + " 级评论失败 ex = " + ex?.message)
            }

            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Builds a list item from the server's echo of the new reply. Its pid is the returned cid, so
     * a later praise on it matches by that id. It starts unpraised with a zero count and a fixed
     * relative-time text.
     */
    private fun insertNewComment(json: String?) {
        val response = Gson().fromJson(json, CommentListTwoResponse::class.java)
        if (response != null && "ok".equals(response.ret) && response.datas != null) {
            val item = ArticalCommentTwoResponse.DatasBean()
            val datasBean = response.datas
            item.userName = datasBean.uname?:""
            item.headImg = datasBean.upic?:""
            item.isZan = 0
            item.time = "刚刚"
            item.content = datasBean.content
            item.pid= datasBean.cid
            item.upCount=0
            // Index 0 puts the newest reply first and shifts every paged item down by one.
            commentList?.add(0, item)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * infoType 1 targets the top comment and 2 a reply; the server receives them as comment_level
     * 0 and 1. On ok, the matching view is updated in place rather than reloaded.
     */
    private fun praiseComment(infoType: String, commentId: String?) {
        val newZanRequest = NewZanRequest()
        newZanRequest.openid = openId
        newZanRequest.art_id = articleId
        // Article type and request id are sent empty.
        newZanRequest.art_typid = ""
        newZanRequest.req_id = ""
        newZanRequest.comment_id = commentId
        if ("1" == infoType) {
            newZanRequest.comment_level = "0"
        } else if ("2" == infoType) {
            newZanRequest.comment_level = "1"
        }
        val baseRequest = BaseRequest<NewZanRequest>(newZanRequest)
        val json = Gson().toJson(baseRequest)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue())
        params.addBodyParameter("opttype", AppConfig.instance.getPraiseUpType())
        params.addBodyParameter("jdata", json)
        mPrint(this@CommentTwoActivity, TAG, "点赞url = " + AppUrl.APP_URL + "?opttype=PRAISE_UP&jdata=" + json)
        org.xutils.x.http().post(params, object : org.xutils.common.Callback.CommonCallback<String> {

            override fun onSuccess(result: String?) {
                mPrint(this@CommentTwoActivity, TAG, "点赞评论 result = " + result)
                val baseResponse = Gson().fromJson(result, BaseResponse::class.java)
                if (baseResponse != null && "ok".equals(baseResponse.ret)) {
                    if ("1" == infoType) {
                        // Example: a stored upCount of 4 shows 5; only isZan is written back to
                        // commentBean.
                        val upCount = (commentBean?.upCount?:0) + 1
                        findViewById<TextView>(R.id.reply_comment_one_user_zan_num).text = "" + upCount
                        findViewById<ImageView>(R.id.reply_comment_one_user_zan_img).setImageResource(R.drawable.ico_dianzan)
                        findViewById<TextView>(R.id.reply_comment_one_user_zan_num).setTextColor(Color.parseColor("#EC472D"))
                        // Storing isZan makes the next tap on the header show the already-praised
                        // toast instead of sending again.
                        commentBean?.setIsZan(1)
                    } else if ("2" == infoType) {
                        if (commentList != null && commentList!!.size > 0) {
                            // The reply is found again by its id, since a reply posted while the
                            // request is in flight shifts the list.
                            val index = commentList!!.indexOfFirst { "" + it.pid == commentId }
                            // A reply no longer in the list leaves nothing to update.
                            if (index >= 0) {
                                commentList!![index].setIsZan(1)
                                val upCount = commentList!![index].upCount + 1
                                commentList!![index].setUpCount(upCount)
                                // Redraws just that row rather than the whole list.
                                adapter.notifyItemChanged(index)

                            }
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mPrint(this@CommentTwoActivity, TAG, "点赞失败 ex = " + ex?.message)
            }

            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }
}
