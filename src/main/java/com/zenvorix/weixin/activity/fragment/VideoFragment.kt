/*
 * Loads a list of content types from the server and shows one page per type in a ViewPager, with a
 * MagicIndicator title strip above it and a grid popup for jumping to any type. After the view is
 * created, the flow is requestVideoTypes, then handleVideoTypes on success or readLocalTypes on
 * failure, and then setupViewPager. The loaded list lives in videoTypes, which the pager, the
 * title adapter and the popup all read by index. A successful fetch is saved to preferences under
 * storageKey, and that saved copy is what a later failed request falls back to. Arguments from
 * newInstance choose the type word, page kind and storage key; without arguments the fragment asks
 * for "video" with page kind 1 and the video key.
 */
package com.zenvorix.weixin.activity.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvorix.weixin.R
import com.zenvorix.weixin.adapter.ArticleTypeAdapter
import com.zenvorix.weixin.adapter.ArticleTypePagerAdapter
import com.zenvorix.weixin.base.BaseFragment
import com.zenvorix.weixin.base.BaseRequest
import com.zenvorix.weixin.base.MyApplication
import com.zenvorix.weixin.callback.RecyclerViewClickListener
import com.zenvorix.weixin.net.client.ApiHttpClient
import com.zenvorix.weixin.net.client.ApiResponse
import com.zenvorix.weixin.net.client.NetworkScheduler
import com.zenvorix.weixin.net.request.ArticleVideoTypeRequest
import com.zenvorix.weixin.net.response.ArticleVideoTypeResponse
import com.zenvorix.weixin.utils.AppConfig
import com.zenvorix.weixin.utils.PrefUtils
import com.zenvorix.weixin.utils.ToastUtils
import com.zenvorix.weixin.utils.UserSession
import com.zenvorix.weixin.widget.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * @Description: 主页视频Fragment
 */
class VideoFragment : BaseFragment(){
    private val TAG = "VideoFragment"

    /**
     * The open id is read from the session only on first access, which happens when the request is
     * built, and the same value is kept for this fragment's lifetime.
     */
    private val openIdLazy = lazy { UserSession.instance.getOpenId() }

    /**
     * Gives "-1" when the server version key is absent; handleVideoTypes copies this value into
     * the local version key after a successful fetch.
     */
    private val serverTypeVerLazy = lazy { PrefUtils.getString(MyApplication.mappContext, AppConfig.instance.getServerTypeVerKey(), "-1") }
    private val localTypeVerLazy = lazy { PrefUtils.getString(MyApplication.mappContext, AppConfig.instance.getLocalTypeVerKey(), "-2") }

    /**
     * Replaced as a whole by either the server list or the stored list, never changed in place;
     * getCount returns its size, so titles and pages always match it.
     */
    private var videoTypes: List<ArticleVideoTypeResponse.DatasBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself; a null
     * inflater gives a null view.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_video, container, false)
    }

    /**
     * The steps run in order: status bar, toolbar switch, click listener, then initData, which
     * starts the network request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置状态栏沉浸状态
        setStatusBar(requireView().findViewById(R.id.video_fill_statue_bar_view))

        // The layout holds both toolbars; this page hides the search one and shows the video one,
        // and safe calls skip any id that is missing.
        requireView().findViewById<LinearLayout>(R.id.tool_bar_search_home)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.tool_bar_video_home)?.visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.video_image_art_type_more)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showTypePopup()
            }

        })

        initData()

    }

    private fun initData() {
        requestVideoTypes()
    }

    /**
     * Wraps the open id and type word in a BaseRequest, sends it as a JSON string with the app's
     * request key, and sends the response to handleVideoTypes or to the failure fallback.
     */
    private fun requestVideoTypes() {
        val apiRequest = ArticleVideoTypeRequest(this.openId, typeWord)
        val baseRequest = BaseRequest(apiRequest)
        val strBaseRequest = Gson().toJson(baseRequest)

        val apiClient: ApiHttpClient = ApiHttpClient.getInstance()
        apiClient.getApiService().getArticleVideoTitleTypeData(AppConfig.instance.getRequestKey(), strBaseRequest)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArticleVideoTypeResponse>() {
                    override fun onReqSuccess(result: ArticleVideoTypeResponse) {
                        handleVideoTypes(result)
                    }

                    // On failure, the stored list is used if it has at least one entry; otherwise
                    // only a toast with the error is shown and no pager is built.
                    override fun onReqFailed(errMsg: String?) {
                        mPrint(this@VideoFragment, TAG, "onRequestVideoTypeData::onReqFailed::[errMsg = $errMsg]")
                        videoTypes = readLocalTypes()
                        if(videoTypes.size > 0){
                            setupViewPager()
                        }else {
                            ToastUtils.showToast("获取视频标题失败: $errMsg")
                        }
                    }

                    override fun onReqComplete() {

                    }
                })
    }
    //处理服务器请求数据
    private fun handleVideoTypes(result: ArticleVideoTypeResponse) {
        // Only ret "ok" counts as success, and any other value shows return_msg. When ret is "ok"
        // but datas is null, nothing happens: no pager and no toast.
        if ("ok" == result.ret) {
            if (result.datas != null) {
                // The list is stored as JSON so readLocalTypes can parse it back with Gson.
                val mSaveToLocalData = Gson().toJson(result.datas) //保存到本地

                mPrint(this@VideoFragment, TAG, "测试本地保存[存进]视频标题::[mSaveToLocalData=$mSaveToLocalData]")

                //数据存入本地
                PrefUtils.putString(MyApplication.mappContext, AppConfig.instance.getLocalTypeVerKey(), serverTypeVer)
                // Both the version and the list are written before the pager is built, so a later
                // failed request finds this list.
                PrefUtils.putString(MyApplication.mappContext, storageKey, mSaveToLocalData)

                videoTypes = result.datas
                setupViewPager()
            }

        } else {
            ToastUtils.showToast("" + result.return_msg)
        }
    }
    //读取本地数据
    private fun readLocalTypes(): List<ArticleVideoTypeResponse.DatasBean> {
        // Starts empty, so a missing key, which reads as the "" default, or a parse error that is
        // caught and printed returns an empty list, which onReqFailed treats as failure.
        var types: List<ArticleVideoTypeResponse.DatasBean> = ArrayList()
        try {
            //读取本地数据
            val mReadFromLocalData = PrefUtils.getString(MyApplication.mappContext, storageKey, "")
            if (mReadFromLocalData != "") {
                // A TypeToken keeps the element type, so Gson builds DatasBean objects instead of
                // plain maps.
                types = Gson().fromJson(mReadFromLocalData, object : TypeToken<List<ArticleVideoTypeResponse.DatasBean>>() {
                }.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return types
    }

    //给viewPager装数据
    private fun setupViewPager(){
        try {
            // The response can arrive after the fragment is detached. Without this check,
            // childFragmentManager would throw, and the catch below also covers a view that is
            // already gone.
            if (isAdded) {
                //获取FragmentManager,这里需要fragment嵌套fragment,用getChildFragmentManager()
                // Article pages keep each type's last request in MyApplication's cache.
                if (pageKind == 0) MyApplication.Companion.setCacheArtType(videoTypes.map { "${it.art_typeid}" })
                val pagerAdapter = ArticleTypePagerAdapter(childFragmentManager, videoTypes, pageKind)
                requireView().findViewById<ViewPager>(R.id.video_vp_content)?.run {
                    adapter = pagerAdapter
                }

                //采用MagicIndicator的CommonNavigator作为导航
                val commonNavigator = CommonNavigator(context)
                commonNavigator.adapter = object : CommonNavigatorAdapter(){
                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        // Uses the fragment's context instead of the context parameter.
                        val titleView = ScaleTransitionPagerTitleView(getContext())
                        titleView.run {
                            normalColor = Color.parseColor("#999999")
                            selectedColor = Color.parseColor("#000000")
                            // index runs from 0 to getCount() - 1, the same index the pager uses.
                            text = videoTypes[index].art_typename
                            setPadding(25, 0,25,0)
                            textSize = 18f
                            // Tapping a title moves the pager to that title's page.
                            setOnClickListener(object : View.OnClickListener{
                                override fun onClick(view: View) {
                                    //点击标题时切换到对应的页面
                                    requireView().findViewById<ViewPager>(R.id.video_vp_content)?.run { currentItem = index }
                                }

                            })
                        }
                        return titleView
                    }

                    override fun getCount(): Int {
                        return videoTypes.size
                    }

                    // Draws a single line under the selected title, with fixed height and rounded
                    // ends.
                    override fun getIndicator(context: Context): IPagerIndicator {
                        val indicator = LinePagerIndicator(context)
                        indicator.run {
                            setColors(Color.parseColor("#FE6F61"))
                            lineHeight = 10f
                            roundRadius = 6f
                            mode = LinePagerIndicator.MODE_EXACTLY
                        }
                        return indicator

                    }

                }

                // The navigator is set before binding, so the scroll events that are then
                // forwarded reach these titles.
                requireView().findViewById<MagicIndicator>(R.id.video_mi_art_type)?.navigator = commonNavigator

                // Forwards ViewPager scroll and selection events to the indicator, so swiping
                // moves the highlight.
                ViewPagerHelper.bind(
                        requireView().findViewById(R.id.video_mi_art_type),
                        requireView().findViewById(R.id.video_vp_content)
                )
                //默认定位到第一个子fragment页面
                requireView().findViewById<ViewPager>(R.id.video_vp_content)?.setCurrentItem(0,true)
                // Selecting index 0 on the indicator directly highlights the first title whether
                // or not the pager reports a page change.
                requireView().findViewById<MagicIndicator>(R.id.video_mi_art_type)?.onPageSelected(0)

            }
        } catch (e:Exception){
            // Any failure while building the pager is printed and leaves the screen without tabs.
            e.printStackTrace()
        }
    }

    /**
     * The popup is shown before the list is checked, so with no types it opens empty while the
     * toast appears.
     */
    private fun showTypePopup(){
        val mInflater = LayoutInflater.from(getContext())
        val popLoadView: View = mInflater.inflate(R.layout.layout_zq_pop_load_more_type, null)
        val rvContentList: RecyclerView = popLoadView.findViewById(R.id.rv_pop_listview)
        // Four types per row.
        rvContentList.layoutManager = GridLayoutManager(getContext(), 4)

        val pop = PopupWindow(getContext())
        pop.contentView = popLoadView
        // Being focusable together with a background drawable lets a tap outside the popup or Back
        // close it.
        pop.setFocusable(true)
        pop.setBackgroundDrawable(context?.resources?.getDrawable(android.R.color.white))
        // 设置宽高
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        pop.setTouchable(true)

        // Anchored just below the title strip, with no offset.
        pop.showAsDropDown(requireView().findViewById(R.id.video_mi_art_type), 0, 0)

        if (videoTypes.size > 0) {
            val listAdapter = ArticleTypeAdapter(getContext(), videoTypes)
            listAdapter.run {
                setListener(object : RecyclerViewClickListener {
                    // position indexes the same videoTypes list as the pager. The popup closes,
                    // the indicator is moved straight to that title with no scroll offset, and
                    // then the pager jumps there without animation.
                    override fun onRecyclerViewClick(view: View?, position: Int) {
                        pop.dismiss()
                        requireView().findViewById<MagicIndicator>(R.id.video_mi_art_type)?.onPageSelected(position)

                        requireView().findViewById<MagicIndicator>(R.id.video_mi_art_type)?.onPageScrolled(position, 0f, 0)

                        requireView().findViewById<ViewPager>(R.id.video_vp_content)?.setCurrentItem(position, false)
                    }
                })
            }
            rvContentList.adapter = listAdapter
        }else {
            // Shown when no types have been loaded yet, from either the server or local storage.
            ToastUtils.showToast("获取文章分类失败")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    private val openId: String
        get() = openIdLazy.value

    /** The home tab gives "article", 0 and its own key; without arguments this is the video tab. */
    private val typeWord: String
        get() = arguments?.getString("typeWord") ?: "video"
    /**
     * Missing arguments, or a missing pageKind entry, give 1; only 0 registers the type ids in
     * setupViewPager.
     */
    private val pageKind: Int
        get() = arguments?.getInt("pageKind", 1) ?: 1
    /**
     * Used for both saving and reading, so each instance created with its own key keeps its own
     * list.
     */
    private val storageKey: String
        get() = arguments?.getString("storageKey") ?: AppConfig.instance.getVideoTypeDataKey()

    private val serverTypeVer: String
        get() = serverTypeVerLazy.value

    companion object {
        /** A type tab: the type word asked for, ArticleTypePagerAdapter's pageType and the key the types are stored under. */
        fun newInstance(typeWord: String, pageKind: Int, storageKey: String): VideoFragment = VideoFragment().apply {
            // The three values are read back through the getters above, so instances created
            // without newInstance use those getters' defaults.
            arguments = Bundle().apply {
                putString("typeWord", typeWord)
                putInt("pageKind", pageKind)
                putString("storageKey", storageKey)
            }
        }
    }
}
