/*
 * Lists one content type's items in pages of ten: articles, or videos when VideoFragmentContent
 * overrides isVideo. onViewCreated hands artList to the adapter and fetches the first page if the
 * list is empty. After that, the adapter's load-more callback, onAction, asks for further pages
 * while hasMore holds. loadPage blocks overlapping calls with the loading flag, advances page on
 * each ok reply, and stores the server's last_req per type in MyApplication's cache so the next
 * request can send it back. Item taps map a position to a DatasBean and open it through Navigator.
 */
package com.zenvorix.weixin.activity.fragment.content

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.zenvorix.weixin.R
import com.zenvorix.weixin.adapter.ArticleListAdapter
import com.zenvorix.weixin.base.BaseFragment
import com.zenvorix.weixin.base.BaseRequest
import com.zenvorix.weixin.base.MyApplication
import com.zenvorix.weixin.callback.ActionCallback
import com.zenvorix.weixin.callback.RecyclerViewClickListener
import com.zenvorix.weixin.net.client.ApiHttpClient
import com.zenvorix.weixin.net.client.ApiResponse
import com.zenvorix.weixin.net.client.NetworkScheduler
import com.zenvorix.weixin.net.request.ArtListRequestEntity
import com.zenvorix.weixin.net.response.ArtVideoListResponse
import com.zenvorix.weixin.utils.AppConfig
import com.zenvorix.weixin.utils.Navigator
import com.zenvorix.weixin.utils.ToastUtils
import com.zenvorix.weixin.utils.UserSession
import com.zenvorix.weixin.widget.MyDividerItemDecoration

/**
 * One type's page of the article list (ART_LIST): ten items at a time, the next ten when the list
 * is scrolled to its end. VideoFragmentContent lists videos the same way.
 */
open class HomeFragmentContent : BaseFragment(), RecyclerViewClickListener, ActionCallback {

    /**
     * Typed as Any; onRecyclerViewClick casts each entry and ignores any that is not a DatasBean.
     */
    private val artList: MutableList<Any> = ArrayList()
    private lateinit var adapter: ArticleListAdapter
    /**
     * page is the next page to request, starting at 1. loading is true while a request is in
     * flight. hasMore turns false after a page of fewer than ten items, and from then on onAction
     * asks for nothing.
     */
    private var page = 1
    private var loading = false
    private var hasMore = true

    /** true lists the type's videos (VIDEO_LIST) instead of its articles. */
    protected open val isVideo = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_content_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ArticleListAdapter(view.context, artList)
        adapter.setItemClickListener(this)
        // The adapter asks for more when it shows the last of more than 6 items.
        adapter.setLoadMoreListener(this)
        // If the layout has no list view, the fragment returns here and loads nothing.
        val listView: RecyclerView = view.findViewById(R.id.content_list_view) ?: return
        listView.layoutManager = LinearLayoutManager(view.context)
        listView.addItemDecoration(MyDividerItemDecoration(view.context, LinearLayoutManager.VERTICAL))
        listView.adapter = adapter
        // artList belongs to the fragment instance, not the view. A view rebuilt while the
        // fragment is kept reuses the loaded items instead of fetching page 1 again.
        if (artList.isEmpty()) {
            loadPage()
        }
    }

    override fun onAction() {
        if (hasMore) {
            loadPage()
        }
    }

    private fun loadPage() {
        // Both the first load and load-more come through here, so a scroll-end event during a
        // pending request is dropped instead of requesting the same page twice.
        if (loading) return
        loading = true
        val request = ArtListRequestEntity()
        // typeId comes from the arguments set by withType; without them it is null and is used as
        // such for the request and the cache.
        val typeId = arguments?.getString("typeId")
        request.art_type = typeId
        request.page = "$page"
        request.pagesize = "10"
        request.openid = UserSession.instance.getOpenId()
        // The type's last request (MyApplication's cache) tells the server where to go on; a
        // first page starts it afresh.
        if (page == 1) MyApplication.Companion.removeCacheArtTypeById(typeId)
        // Only the first cached entry for the type is sent; if there is none, no last_req is set.
        MyApplication.Companion.getCacheArtTypeById(typeId).firstOrNull()?.let { request.setLast_req(it) }
        val json = Gson().toJson(BaseRequest(request))
        val service = ApiHttpClient.getInstance().getApiService()
        // Both calls yield ArtVideoListResponse, so the rest of the flow is shared; only the
        // service method and its AppConfig key differ.
        val call = if (isVideo) service.getVideoListsData(AppConfig.instance.getVideoListKey(), json)
        else service.getArticleListsData(AppConfig.instance.getArticleListKey(), json)
        call.compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtVideoListResponse>() {
                    override fun onReqSuccess(result: ArtVideoListResponse) {
                        // Cleared before the ret check. A non-ok reply still lets the next scroll
                        // retry, and it retries the same page because page advances only on ok.
                        loading = false
                        if (result.ret == "ok") {
                            val datas = result.datas ?: emptyList()
                            // A short page is the last one.
                            hasMore = datas.size >= 10
                            // Advanced even after a short last page, where hasMore keeps it from
                            // being used. For example, pages of 10, 10 and then 4 move page to 2,
                            // 3 and 4, and hasMore ends false.
                            page++
                            result.last_req?.let { MyApplication.Companion.addCacheArtTypeById(typeId, it.filter_id, it.req_time) }
                            artList.addAll(datas)
                            adapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToast("${result.return_msg}")
                        }
                    }

                    override fun onReqFailed(errMsg: String?) {
                        // Reset on failure too, or the guard at the top of loadPage would block
                        // every later load.
                        loading = false
                        ToastUtils.showToast("获取列表失败: $errMsg")
                    }

                    override fun onReqComplete() {}
                })
    }

    /** Opens the item as the collect list does. */
    override fun onRecyclerViewClick(view: View?, position: Int) {
        // getOrNull and the safe cast turn an out-of-range position or a non-DatasBean entry into
        // a no-op.
        val datasBean = artList.getOrNull(position) as? ArtVideoListResponse.DatasBean ?: return
        Navigator.instance.openListItem(activity, "${datasBean.art_url}", "${datasBean.art_source}",
                "${datasBean.art_id}", "${datasBean.art_classify}")
    }

    companion object {
        fun newInstance(typeId: String, typeName: String): Fragment = withType(HomeFragmentContent(), typeId, typeName)

        /** Gives a new page its type through the arguments, so it survives being made again. */
        internal fun withType(fragment: Fragment, typeId: String, typeName: String): Fragment {
            fragment.arguments = Bundle().apply {
                putString("typeId", typeId)
                putString("typeName", typeName)
            }
            return fragment
        }
    }
}
