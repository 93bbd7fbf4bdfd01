/*
 * Shows the signed-in user's saved articles in a list that loads more items when the user pulls up
 * at the bottom. onInitView sets up the toolbar, the SpringView footer and the RecyclerView
 * layout. onInitData creates the backing list and adapter, then fetches the first page. Each fetch
 * sends the open id and the current page number as JSON and appends the returned items; page
 * advances only on success. Tapping an item opens it in one of three web screens chosen from its
 * fields.
 */
package com.zenvorix.weixin.activity.collect

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.widget.SpringView
import com.zenvorix.weixin.R
import com.zenvorix.weixin.adapter.ArticleListAdapter
import com.zenvorix.weixin.base.BaseActivity
import com.zenvorix.weixin.base.BaseRequest
import com.zenvorix.weixin.callback.RecyclerViewClickListener
import com.zenvorix.weixin.net.client.ApiHttpClient
import com.zenvorix.weixin.net.client.ApiResponse
import com.zenvorix.weixin.net.client.NetworkScheduler
import com.zenvorix.weixin.net.request.CollectListRequest
import com.zenvorix.weixin.net.response.ArtVideoListResponse
import com.zenvorix.weixin.utils.AppConfig
import com.zenvorix.weixin.utils.Navigator
import com.zenvorix.weixin.utils.NetUtils
import com.zenvorix.weixin.utils.ToastUtils
import com.zenvorix.weixin.utils.UserSession
import com.zenvorix.weixin.widget.MyDividerItemDecoration

class CollectActivity : BaseActivity(), View.OnClickListener, SpringView.OnFreshListener, RecyclerViewClickListener {

    private val TAG = "CollectActivity"

    /**
     * The adapter holds this same list, so appending here is enough once notifyDataSetChanged
     * runs. Items are only appended and never cleared, so each loaded page stacks under the
     * earlier ones. The type is Any, so clicks check each item's type before use.
     */
    private lateinit var artListData: MutableList<Any>
    private lateinit var adapter: ArticleListAdapter

    /**
     * The open id is read once, on first use, and kept for the life of the activity, so a later
     * change in the session is not seen here.
     */
    private val openIdLazy = lazy {
        UserSession.instance.getOpenId()
    }

    /**
     * Next page to request. It starts at 1 and moves forward only after a response whose ret is
     * ok, so a failed or rejected request retries the same page on the next pull.
     */
    private var page = 1

    override fun onInflaterLayout(): Int {
        return R.layout.activity_collect
    }

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)

        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)

        val toolBarTitle = findViewById<TextView>(R.id.tool_bar_normal_text)
        toolBarTitle.text = "我的收藏"

        val springView = findViewById<SpringView>(R.id.collect_spring_view)
        // Only a footer is set and enabled, so loading is triggered by pulling up at the bottom;
        // pull-down refresh has no effect because onRefresh is empty.
        springView.setFooter(DefaultFooter(this))
        springView.setEnableFooter(true)
        springView.setType(SpringView.Type.FOLLOW)
        springView.setGive(SpringView.Give.BOTTOM)
        springView.setListener(this)

        val reLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.collect_list_view).layoutManager = reLayoutManager
        findViewById<RecyclerView>(R.id.collect_list_view).addItemDecoration(MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL))
    }

    override fun onInitData() {
        artListData = ArrayList()
        adapter = ArticleListAdapter(this, artListData)
        adapter.setItemClickListener(this)
        // The adapter must be attached before the first load, because handleCollectResult calls
        // notifyDataSetChanged on it.
        findViewById<RecyclerView>(R.id.collect_list_view)?.adapter = adapter

        if (NetUtils.isNetworkConnected()) {
            loadCollectList()
        } else {
            ToastUtils.showNetworkError()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tool_bar_normal_back -> finish()
        }
    }

    override fun onRefresh() {}

    override fun onLoadmore() {
        /*上拉加载更多*/
        if (NetUtils.isNetworkConnected())
            loadCollectList()
        else
            ToastUtils.showNetworkError()
    }

    /**
     * Wraps a CollectListRequest in a BaseRequest, turns it into JSON with Gson and sends it with
     * the API key. The call goes through NetworkScheduler.compose before the subscriber receives
     * either the parsed response or an error message.
     */
    private fun loadCollectList() {
        val collectListRequest = CollectListRequest(getOpenId(), page)
        val baseRequest = BaseRequest(collectListRequest)
        val request = Gson().toJson(baseRequest)

        ApiHttpClient.getInstance().apiService.getCollectListData(AppConfig.instance.getApiKey(), request)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtVideoListResponse>() {
                    override fun onReqSuccess(result: ArtVideoListResponse) {
                        handleCollectResult(result)
                    }

                    override fun onReqFailed(errMsg: String?) {
                        mPrint(this@CollectActivity, TAG, "onRequestCollectList::onReqFailed::errMsg = [$errMsg]")
                        ToastUtils.showToast("获取收藏列表失败::msg:${errMsg}")

                        // The footer's loading state is also ended on failure, so the spinner does
                        // not stay on screen.
                        findViewById<SpringView>(R.id.collect_spring_view)?.onFinishFreshAndLoad()
                    }

                    override fun onReqComplete() {}
                })
    }

    /**
     * On ret ok, for example page 1 returning 10 items: page becomes 2, the list grows from 0 to
     * 10 and the whole list is redrawn. Any other ret shows return_msg and leaves page unchanged.
     * Both paths end the footer's loading state.
     */
    private fun handleCollectResult(result: ArtVideoListResponse) {
        if (result.ret == "ok") {
            page++
            artListData.addAll(result.datas)

            adapter.notifyDataSetChanged()

        } else {
            ToastUtils.showToast("${result.return_msg}")
        }

        findViewById<SpringView>(R.id.collect_spring_view)?.onFinishFreshAndLoad()
    }

    override fun onRecyclerViewClick(view: View?, position: Int) {
        // A position outside the list throws on access; the exception is caught and printed, so
        // the tap is ignored.
        try {
            if (artListData[position] is ArtVideoListResponse.DatasBean) {
                val datasBean = artListData[position] as ArtVideoListResponse.DatasBean
                // String templates turn a null field into the text null, so a missing classify or
                // source falls through to the last branch.
                val artUrl = "${datasBean.art_url}"
                val artSource = "${datasBean.art_source}"
                val artId = "${datasBean.art_id}"
                val artClassify = "${datasBean.art_classify}"

                // Branch order matters: classify 2 wins even when source is bd. For example,
                // classify 2 with source bd opens openDoWeb, not openOtherWebDetail.
                when {
                    artClassify == "2" -> Navigator.instance.openDoWeb(this, artUrl)
                    artSource == "bd" -> Navigator.instance.openOtherWebDetail(this, artUrl, artId, artClassify)
                    else -> Navigator.instance.openWebDetail(this, artUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getOpenId() = openIdLazy.value
}
