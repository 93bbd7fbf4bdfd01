/*
 * Shows the user's menu screen: a fixed collect row above a four-column grid whose entries come
 * from the server. onViewCreated wires the views and calls loadMenu. On an ok reply, loadMenu
 * replaces the contents of menuList, the list the grid's adapter was given. A tap on a grid cell
 * looks up that position in the same list and passes the entry's linkUrl to Navigator's openDoWeb.
 */
package com.zenvorix.weixin.activity.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.zenvorix.weixin.R
import com.zenvorix.weixin.adapter.MineBottomMenuAdapter
import com.zenvorix.weixin.base.BaseFragment
import com.zenvorix.weixin.base.BaseRequest
import com.zenvorix.weixin.callback.RecyclerViewClickListener
import com.zenvorix.weixin.net.client.ApiHttpClient
import com.zenvorix.weixin.net.client.ApiResponse
import com.zenvorix.weixin.net.client.NetworkScheduler
import com.zenvorix.weixin.net.response.MineInfoResponse
import com.zenvorix.weixin.utils.AppConfig
import com.zenvorix.weixin.utils.Navigator
import com.zenvorix.weixin.utils.ToastUtils
import com.zenvorix.weixin.utils.UserSession

/**
 * 我的: a 我的收藏 row that opens the collect list, above the grid of the user's menu
 * (getMineInfoData, datas.menu.bottom); a tapped entry opens its link.
 */
class MineFragment : BaseFragment(), RecyclerViewClickListener {

    /**
     * Shared by reference with the adapter and changed only in loadMenu's success callback, so a
     * clicked position matches what the grid shows.
     */
    private val menuList: MutableList<MineInfoResponse.DatasBean.MenuBean.BottomBean> = ArrayList()
    private lateinit var adapter: MineBottomMenuAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.mine_collect).setOnClickListener { Navigator.instance.openCollect(activity) }
        adapter = MineBottomMenuAdapter(view.context, menuList)
        adapter.setListener(this)
        val grid: RecyclerView = view.findViewById(R.id.mine_menu_list)
        // Four cells per row; the number of menu entries decides the number of rows.
        grid.layoutManager = GridLayoutManager(view.context, 4)
        grid.adapter = adapter
        // Runs on every view creation, so the menu is fetched again whenever the fragment's view
        // is rebuilt.
        loadMenu()
    }

    private fun loadMenu() {
        // The body is just the session openid wrapped in BaseRequest and serialized. It is sent
        // with the mine-info key from AppConfig.
        val request = Gson().toJson(BaseRequest(UserSession.instance.getOpenId()))
        ApiHttpClient.getInstance().getApiService().getMineInfoData(AppConfig.instance.getMineInfoKey(), request)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<MineInfoResponse>() {
                    override fun onReqSuccess(result: MineInfoResponse) {
                        if (result.ret == "ok") {
                            // Cleared before adding, so a reload replaces the menu instead of
                            // appending. A null datas, menu or bottom leaves an empty grid rather
                            // than throwing.
                            menuList.clear()
                            menuList.addAll(result.datas?.menu?.bottom ?: emptyList())
                            adapter.notifyDataSetChanged()
                        } else {
                            // The string template prints a null return_msg as the text null
                            // instead of throwing.
                            ToastUtils.showToast("${result.return_msg}")
                        }
                    }

                    override fun onReqFailed(errMsg: String?) {
                        ToastUtils.showToast("获取我的菜单失败: $errMsg")
                    }

                    override fun onReqComplete() {}
                })
    }

    override fun onRecyclerViewClick(view: View?, position: Int) {
        // The adapter's position indexes menuList directly. A null linkUrl becomes the text null
        // through the template.
        Navigator.instance.openDoWeb(activity, "${menuList[position].linkUrl}")
    }
}
