/*
 * Backs a RecyclerView feed that mixes articles, top notices, a look-back header and default rows
 * held in one untyped list. getItemViewType checks each element's class and then its mode strings
 * to pick one of eight integer types. onCreateViewHolder inflates a layout and holder for that
 * type, and onBindViewHolder computes the type again and sends the row to a matching bind method.
 * Each bind method casts the element back to its bean class, fills in text, colors and Glide
 * images, and attaches click handlers that report the row position to listeners registered through
 * the three setters. Article rows also call the load-more listener when the last row of a list
 * longer than six items is bound.
 */
package com.zenvorix.weixin.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zenvorix.weixin.R
import com.zenvorix.weixin.adapter.holder.ArticleOneImageHolder
import com.zenvorix.weixin.adapter.holder.ArticleRightHolder
import com.zenvorix.weixin.adapter.holder.ArticleThreeHolder
import com.zenvorix.weixin.adapter.holder.ArticleVideoHolder
import com.zenvorix.weixin.adapter.holder.DefaultHolder
import com.zenvorix.weixin.adapter.holder.UpLookPositionHolder
import com.zenvorix.weixin.bean.ArticleBean
import com.zenvorix.weixin.bean.HeaderBean
import com.zenvorix.weixin.base.MyApplication
import com.zenvorix.weixin.callback.ActionCallback
import com.zenvorix.weixin.callback.ItemClickListener
import com.zenvorix.weixin.callback.RecyclerViewClickListener
import com.zenvorix.weixin.net.response.ArtVideoListResponse
import com.zenvorix.weixin.utils.StringUtils

/**
 * Description: 各种列表的设配器
 */
class ArticleListAdapter(private val context: Context, private val mList: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //默认
    private val VIEW_TYPE_HEADER = 0
    /**
     * Fallback type for article or notice rows with an unknown picture mode and for ArticleBean
     * entries. It gets the default layout, and onBindViewHolder has no branch for it, so these
     * rows are inflated but never filled or made clickable.
     */
    private val VIEW_TYPE_NORMAL = 1
    //列表头部通知-右侧小图样式
    private val VIEW_TYPE_SMALL_RIGHT_PIC_NOTIFY = 5
    //列表头部通知-三图样式
    private val VIEW_TYPE_THREE_IMAGE_NOTIFY = 6
    //列表头部通知-大图样式
    private val VIEW_TYPE_ONE_IMAGE_NOTIFY = 7
    //文章列表-右侧小图样式
    private val VIEW_TYPE_SMALL_RIGHT_PIC_ARTICLE = 10
    //文章列表-三图样式
    private val VIEW_TYPE_THREE_IMAGE_ARTICLE = 11
    //视频列表
    private val VIEW_TYPE_VIDEO_ARTICLE = 12
    /**
     * Created on first use from the constructor context; every onCreateViewHolder call after that
     * reuses the same inflater.
     */
    private val mInflater by lazy { LayoutInflater.from(context) }
    /**
     * The three listeners start null and are only invoked with ?., so a missing listener makes the
     * click or end-of-list event do nothing. Click lambdas read the field when the click happens,
     * so a listener set later also serves rows that are already bound. Load-more is checked only
     * while a row is being bound.
     */
    private var itemClickListener: RecyclerViewClickListener? = null
    private var lookRefreshListener: ItemClickListener? = null
    private var loadMoreListener: ActionCallback? = null
    //滑动到底部加载更多回调
    fun setLoadMoreListener(listener: ActionCallback) {
        // Invoked only from the three article bind methods, never from notice, header or default
        // rows.
        this.loadMoreListener = listener
    }

    //跳转详情页面回调监听,列表头部通知也需要回调进入详情页,否则需要单独处理
    fun setItemClickListener(listener: RecyclerViewClickListener) {
        // Shared by article and top-notice rows. The callback gets only the view and the position,
        // so telling the two kinds apart means reading the element of mList at that position.
        this.itemClickListener = listener
    }
    //查看上次文章位置跳转[刷新页面]
    fun setLookRefreshListener(mLookRefreshListener: ItemClickListener) {
        // Used only by rows built from a HeaderBean, through bindHeader.
        this.lookRefreshListener = mLookRefreshListener
    }

    /**
     * The type is chosen first by the element's runtime class, then by its string fields. Example:
     * a DatasBean with art_classify "2" and art_picmode "M_TT_PB3" gives 11, while the same bean
     * with art_classify "1" gives 12 whatever its picture mode, because the video check comes
     * first.
     */
    override fun getItemViewType(position: Int): Int {
        if (mList[position] is ArtVideoListResponse.DatasBean) {//文章的实体数据
            // The cast is repeated after the is check because mList[position] is an indexing call,
            // and Kotlin cannot smart-cast its result.
            val itemBean=(mList[position] as ArtVideoListResponse.DatasBean)
            //art_classify(文章分类:1视频,2图文)
            if(itemBean.art_classify ==("1")){//视频
                return VIEW_TYPE_VIDEO_ARTICLE
            }else {//图文
                // Reached for every art_classify other than "1", null included. An art_picmode
                // that matches neither string falls back to the default type.
                when (itemBean.art_picmode) {
                //M_TL_PR :右侧一图
                    "M_TL_PR" -> return VIEW_TYPE_SMALL_RIGHT_PIC_ARTICLE
                //M_TT_PB3 :底部三图
                    "M_TT_PB3" -> return VIEW_TYPE_THREE_IMAGE_ARTICLE
                    else ->return VIEW_TYPE_NORMAL
                }
            }
        } else if (mList[position] is ArtVideoListResponse.TopNotifyBean) {//列表头部通知
            // Notices use the same two mode strings as articles plus M_TT_PB1, but they map to
            // their own numbers 5 to 7 so that they are bound with TopNotifyBean fields.
            when ((mList[position] as ArtVideoListResponse.TopNotifyBean).pic_mode) {
            //pic_mode==M_TL_PR :右侧一图
                "M_TL_PR" -> return VIEW_TYPE_SMALL_RIGHT_PIC_NOTIFY
            //pic_mode==M_TT_PB3 :底部三图
                "M_TT_PB3" -> return VIEW_TYPE_THREE_IMAGE_NOTIFY
            //pic_mode==M_TT_PB1 :底部大图
                "M_TT_PB1" -> return VIEW_TYPE_ONE_IMAGE_NOTIFY
                else->return VIEW_TYPE_NORMAL
            }
        } else if (mList[position] is HeaderBean) {//列表顶部查看上次位置
            return VIEW_TYPE_HEADER
        }else if(mList[position] is ArticleBean){//其他默认viewType
            return VIEW_TYPE_NORMAL
        }
        // RecyclerView.Adapter's default returns 0, the same value as VIEW_TYPE_HEADER. An element
        // of any other class therefore gets the header layout and the header click handler.
        return super.getItemViewType(position)
    }

    /**
     * Built as a chain of early returns keyed on viewType; anything unmatched, VIEW_TYPE_NORMAL
     * included, ends in the default layout. Views are inflated with attachToRoot false because
     * RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //查看上次位置item布局,头部
        if (viewType == VIEW_TYPE_HEADER) {
            val view = mInflater.inflate(R.layout.item_list_up_look_position_layout, group, false)
            return UpLookPositionHolder(view)
        }
        //视频item布局
        if (viewType == VIEW_TYPE_VIDEO_ARTICLE) {
            val view = mInflater.inflate(R.layout.item_article_list_video_layout, group, false)
            return ArticleVideoHolder(view)
        }
        //右侧小图item布局
        if (viewType == VIEW_TYPE_SMALL_RIGHT_PIC_ARTICLE) {
            val view = mInflater.inflate(R.layout.item_article_list_small_right_layout, group, false)
            return ArticleRightHolder(view)
        }
        //三图item布局
        if (viewType == VIEW_TYPE_THREE_IMAGE_ARTICLE) {
            val view = mInflater.inflate(R.layout.item_article_list_three_layout, group, false)
            return ArticleThreeHolder(view)
        }
        //列表通知,右侧小图item类型
        if (viewType == VIEW_TYPE_SMALL_RIGHT_PIC_NOTIFY) {
            // Uses the same layout and holder class as the article type. The separate type number
            // still keeps notice holders and article holders in separate recycling pools.
            val view = mInflater.inflate(R.layout.item_article_list_small_right_layout, group, false)
            return ArticleRightHolder(view)
        }
        //列表通知,三图item类型
        if (viewType == VIEW_TYPE_THREE_IMAGE_NOTIFY) {
            val view = mInflater.inflate(R.layout.item_article_list_three_layout, group, false)
            return ArticleThreeHolder(view)
        }
        //列表通知,大图item类型
        if (viewType == VIEW_TYPE_ONE_IMAGE_NOTIFY) {
            // Only notices have a single-large-image layout. An article with mode M_TT_PB1 never
            // gets here, because getItemViewType maps it to VIEW_TYPE_NORMAL.
            val view = mInflater.inflate(R.layout.item_article_list_one_bian_layout, group, false)
            return ArticleOneImageHolder(view)
        }
        //默认
        val view = mInflater.inflate(R.layout.item_default_layout, group, false)
        return DefaultHolder(view)
    }

    /**
     * mList is read by index on every call. The list belongs to the caller, and after changing it
     * the caller has to notify the adapter so that counts and positions stay in step.
     */
    override fun getItemCount() = mList.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the element instead of being read from the holder, so each
        // bind method checks the holder's class before touching its views; on a mismatch the row
        // is left untouched.
        val type = getItemViewType(position)
        if (type == VIEW_TYPE_HEADER) {
            bindHeader(holder, position)
        } else if (type == VIEW_TYPE_VIDEO_ARTICLE) {
            bindVideoArticle(holder, position)
        } else if (type == VIEW_TYPE_SMALL_RIGHT_PIC_ARTICLE) {
            bindSmallRightArticle(holder, position)
        } else if (type == VIEW_TYPE_THREE_IMAGE_ARTICLE) {
            bindThreeImageArticle(holder, position)
        } else if (type == VIEW_TYPE_SMALL_RIGHT_PIC_NOTIFY) {
            bindSmallRightNotify(holder, position)
        } else if (type == VIEW_TYPE_THREE_IMAGE_NOTIFY) {
            bindThreeImageNotify(holder, position)
        } else if (type == VIEW_TYPE_ONE_IMAGE_NOTIFY) {
            bindOneImageNotify(holder, position)
        }
    }

    private fun bindOneImageNotify(holder: RecyclerView.ViewHolder, position: Int) {
        //头部通知底部大图
        val bean = mList[position] as ArtVideoListResponse.TopNotifyBean
        // The click callback receives the position captured here, at bind time.
        if (holder is ArticleOneImageHolder) {
            //显示标题
            val title = bean.title
            if ((title != null) && ("" != title)) {
                // Visibility is set in both branches. A holder reused from a row that had no title
                // would otherwise stay hidden.
                holder.titleText.visibility=(View.VISIBLE)
                holder.titleText.text=(title)
            } else {
                holder.titleText.visibility=(View.GONE)
            }
            // The notice's color string sets both the title and the tag. Color.parseColor accepts
            // forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on text it
            // cannot parse.
            holder.titleText.setTextColor(Color.parseColor(bean.color.toString()))
            //标签
            holder.typeText.text=(bean.type_name.toString())
            holder.typeText.setTextColor(Color.parseColor(bean.color.toString()))
            //阅读数
            holder.readCountText.text=(bean.read_cnt.toString())
            //价格
            holder.priceText.text=(bean.read_price.toString())
            val pic = bean.pic
            // Only the first URL is loaded. A null or empty list clears the picture.
            if ((null != pic) && (pic.size > 0)) {
                // Glide requests go through the application context, so they are tied to the
                // application rather than to the screen that hosts the list. The URL first passes
                // through StringUtils.fixImageUrl.
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.fixImageUrl("" + pic[0])).into(holder.imageView)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.imageView)
            }
            //设置点击跳转事件
            holder.itemLayout.setOnClickListener { view -> itemClickListener?.onRecyclerViewClick(view, position) }
        }
    }

    private fun bindSmallRightNotify(holder: RecyclerView.ViewHolder, position: Int) {
        //头部通知右侧小图
        val bean=(mList[position] as ArtVideoListResponse.TopNotifyBean)
        if (holder is ArticleRightHolder) {
            //标题
            val title = bean.title.toString()
            // Unlike bindOneImageNotify, the title is always shown. toString is applied without a
            // check, so a null title would appear as the text "null".
            holder.titleText.text=(title)
            holder.titleText.setTextColor(Color.parseColor(bean.color.toString()))
            //标签
            holder.typeText.text=(bean.type_name.toString())
            holder.typeText.setTextColor(Color.parseColor(bean.color.toString()))
            //阅读数
            holder.readCountText.text=(bean.read_cnt.toString())
            //价格
            holder.priceText.text=(bean.read_price.toString())
            //图片
            val pic = bean.pic
            if ((null != pic) && pic.size > 0) {
                // Only the first picture is shown. An empty or null list clears any image the
                // recycled holder still holds.
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.fixImageUrl("" + pic[0])).into(holder.imageView)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.imageView)
            }
            //列表项点击监听
            holder.itemLayout.setOnClickListener { view -> itemClickListener?.onRecyclerViewClick(view, position) }
        }

    }

    private fun bindThreeImageNotify(holder: RecyclerView.ViewHolder, position: Int) {
        //头部通知三图
        val bean=(mList[position] as ArtVideoListResponse.TopNotifyBean)
        if (holder is ArticleThreeHolder) {
            //标题
            val title = bean.title.toString()
            holder.titleText.text=(title)
            holder.titleText.setTextColor(Color.parseColor(bean.color.toString()))
            //标签
            holder.typeText.text=(bean.type_name.toString())
            holder.typeText.setTextColor(Color.parseColor(bean.color.toString()))
            //阅读数
            holder.readCountText.text=(bean.read_cnt.toString())
            //价格
            holder.priceText.text=(bean.read_price.toString())
            //图片
            //用三张小图进行显示
            val pic = bean.pic
            // Only sizes 1, 2 and 3 match a branch. An empty list, or one with more than three
            // URLs, loads no image at all; the slots are cleared first for a recycled row.
            Glide.with(MyApplication.mappContext).clear(holder.imageView1)
            Glide.with(MyApplication.mappContext).clear(holder.imageView2)
            Glide.with(MyApplication.mappContext).clear(holder.imageView3)
            if (null != pic) {
                when (pic.size) {
                    // A URL that begins with two slashes gets "http:" prepended, and URLs fill the
                    // slots in list order; slots without a URL stay cleared. Example: with two
                    // URLs, imageView1 and imageView2 load and imageView3 stays empty.
                    1//此处转换一下图片只有的一张图片,要是("//...")这样的格式，则在字符串前面加上(http:)
                    -> {
                        // "" + pic[0] turns the element into a String whatever its type; a null
                        // element becomes "null".
                        var imageUrl1 = "" + pic[0]
                        if (imageUrl1.startsWith("//")) {
                            imageUrl1 = "http:" + imageUrl1
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load("" + imageUrl1).into(holder.imageView1)
                    }
                    2//获取到其中两张图片
                    -> {
                        var imageUrl1 = "" + pic[0]
                        var imageUrl2 = "" + pic[1]
                        if (imageUrl1.startsWith("//")) {
                            imageUrl1 = "http:" + imageUrl1
                        }
                        if (imageUrl2.startsWith("//")) {
                            imageUrl2 = "http:" + imageUrl2
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl1).into(holder.imageView1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl2).into(holder.imageView2)
                    }
                    3//获取到其中三张图片
                    -> {
                        var imageUrl1 = "" + pic[0]
                        var imageUrl2 = "" + pic[1]
                        var imageUrl3 = "" + pic[2]
                        if (imageUrl1.startsWith("//")) {
                            imageUrl1 = "http:" + imageUrl1
                        }
                        if (imageUrl2.startsWith("//")) {
                            imageUrl2 = "http:" + imageUrl2
                        }
                        if (imageUrl3.startsWith("//")) {
                            imageUrl3 = "http:" + imageUrl3
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl1).into(holder.imageView1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl2).into(holder.imageView2)
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl3).into(holder.imageView3)
                    }
                }
            }
            //列表项点击监听
            holder.itemLayout.setOnClickListener { view -> itemClickListener?.onRecyclerViewClick(view, position) }
        }

    }


    /**
     * Routed here for non-video DatasBean rows with mode M_TT_PB3. It fills the tag or type text,
     * the title with its read-state color, the read count, the styled price description and up to
     * three images, then may trigger load-more.
     */
    private fun bindThreeImageArticle(holder: RecyclerView.ViewHolder, position: Int) {
        //文章列表三图
        val bean=(mList[position] as ArtVideoListResponse.DatasBean)
        if (holder is ArticleThreeHolder) {
            //标题
            val title = "" + bean.art_title
            //阅读数
            val num = bean.read_cnt.toString() + "阅读"
            //标签
            val type = "" + bean.art_typename
            //价格描述
            val price = "" + bean.read_desc
            //是否红色描述
            val style = bean.read_bold
            //art_classify(文章分类:1视频,2图文)"文章来源,视频限制显示（圆角加背景色）"||"文章来源,图片显示"
            if(bean.art_classify ==("2")){
                // art_classify "2" shows the name in tagText, and any other value that gets here
                // shows it in typeText. Both visibilities are set every time so a recycled row
                // does not keep the other row's layout.
                holder.tagText.visibility=(View.VISIBLE)
                holder.typeText.visibility=(View.GONE)
                holder.tagText.text=(type)
            }else {
                holder.tagText.visibility=(View.GONE)
                holder.typeText.visibility=(View.VISIBLE)
                holder.typeText.text=(type)
            }

            //标题
            holder.titleText.text=(title)
            // Titles of entries already read are gray (#999999) and unread ones near-black
            // (#212121). Both branches set a color because holders are reused.
            if (bean.isReadOver) {//是否看过本篇文章
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            } else {
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }
            //阅读数量
            holder.readCountText.text=(num)
            //描述
            if (price != "") {
                // The span runs from index 3 up to but not including the last character, so the
                // first three characters and the final one keep the default style. Example: a
                // 10-character description gives start 3 and end 9, coloring characters 3 to 8. A
                // description of 4 characters or fewer fails end > start and the text is cleared.
                val spannableString = SpannableString("" + price)
                val end = price.length - 1 //字符结束下标
                val start = 3 //字符开始下标
                if (end > start) {//结束下标需大于开始下标
                    // read_bold "1" adds bold over the same range as the red color; any other
                    // value, null included, gets red only.
                    if (style == "1") {//是否需要加粗,红色,仅仅在字数多于3个字=》(free 0,3cny)
                        val styleSpan = StyleSpan(Typeface.BOLD)//字体样式
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//字体红色
                        spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置加粗
                        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置红色
                    } else {//普通红色,仅仅在字数多于3个字=》(free 0,3cny)
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置红色
                    }
                    holder.priceText.text=(spannableString)
                } else {
                    // Both empty branches reset the text so a recycled holder does not show an
                    // earlier description.
                    holder.priceText.text=("")
                }
            } else {
                holder.priceText.text=("")
            }
            //图片
            val pic = bean.art_pic
            // All three slots are cleared before loading, so a row with fewer pictures than the
            // row that used the holder before shows no leftover image.
            Glide.with(MyApplication.mappContext).clear(holder.imageView1)
            Glide.with(MyApplication.mappContext).clear(holder.imageView2)
            Glide.with(MyApplication.mappContext).clear(holder.imageView3)
            if (null != pic) {
                when (pic.size) {
                    1//此处转换一下图片只有的一张图片,要是("//...")这样的格式，则在字符串前面加上(http:)
                    -> {
                        var imageUrl1 = "" + pic[0]
                        if (imageUrl1.startsWith("//")) {
                            imageUrl1 = "http:" + imageUrl1
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load("" + imageUrl1).into(holder.imageView1)
                    }
                    2//获取到其中两张图片
                    -> {
                        var imageUrl1 = "" + pic[0]
                        var imageUrl2 = "" + pic[1]
                        if (imageUrl1.startsWith("//")) {
                            imageUrl1 = "http:" + imageUrl1
                        }
                        if (imageUrl2.startsWith("//")) {
                            imageUrl2 = "http:" + imageUrl2
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl1).into(holder.imageView1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl2).into(holder.imageView2)
                    }
                    3//获取到其中三张图片
                    -> {
                        var imageUrl1 = "" + pic[0]
                        var imageUrl2 = "" + pic[1]
                        var imageUrl3 = "" + pic[2]
                        if (imageUrl1.startsWith("//")) {
                            imageUrl1 = "http:" + imageUrl1
                        }
                        if (imageUrl2.startsWith("//")) {
                            imageUrl2 = "http:" + imageUrl2
                        }
                        if (imageUrl3.startsWith("//")) {
                            imageUrl3 = "http:" + imageUrl3
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl1).into(holder.imageView1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl2).into(holder.imageView2)
                        Glide.with(MyApplication.mappContext).asBitmap().load(imageUrl3).into(holder.imageView3)
                    }
                }
            }
            //列表项点击监听
            holder.itemLayout.setOnClickListener { view -> itemClickListener?.onRecyclerViewClick(view, position) }
            //当前数据集合大于6项
            if ((mList.size > 6) && (position == mList.size - 1)) {//当前是最后一项,需要加载更多
                // Fires only when the list has more than six items and the row being bound is the
                // last one. It runs on every bind of that row, for example when the row scrolls
                // out and back in, so it can be called more than once for the same page.
                loadMoreListener?.onAction()
            }
        }

    }

    /**
     * Routed here for non-video DatasBean rows with mode M_TL_PR. The text handling is the same as
     * in bindThreeImageArticle; only the single right-hand image differs.
     */
    private fun bindSmallRightArticle(holder: RecyclerView.ViewHolder, position: Int) {
        //文章列表右侧小图
        val bean=(mList[position] as ArtVideoListResponse.DatasBean)
        if (holder is ArticleRightHolder) {
            //标题
            val title = "" + bean.art_title
            //阅读数
            val num = bean.read_cnt.toString() + "阅读"
            //标签
            val type = "" + bean.art_typename
            //价格描述
            val price = "" + bean.read_desc
            //是否红色描述
            val style = bean.read_bold
            //art_classify(文章分类:1视频,2图文)"文章来源,视频限制显示（圆角加背景色）"||"文章来源,图片显示"
            if(bean.art_classify ==("2")){
                holder.tagText.visibility=View.VISIBLE
                holder.typeText.visibility=View.GONE
                holder.tagText.text=(type)
            }else {
                holder.tagText.visibility=View.GONE
                holder.typeText.visibility=View.VISIBLE
                holder.typeText.text=(type)
            }
            //标题
            holder.titleText.text=(title)
            if (bean.isReadOver) {//是否看过本篇文章
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            } else {
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }
            //阅读数量
            holder.readCountText.text=(num)
            //描述
            if (price != "") {
                // Same span rule as the three-image row. Example: a 5-character description gives
                // start 3 and end 4, so only the character at index 3 is styled.
                val spannableString = SpannableString("" + price)
                val end = price.length - 1 //字符结束下标
                val start = 3 //字符开始下标
                if (end > start) {//结束下标需大于开始下标
                    if (style == "1") {//是否需要加粗,红色,仅仅在字数多于3个字=》(free 0,3cny)
                        val styleSpan = StyleSpan(Typeface.BOLD)//字体样式
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//字体红色
                        spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置加粗
                        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置红色
                    } else {//普通红色,仅仅在字数多于3个字=》(free 0,3cny)
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置红色
                    }
                    holder.priceText.text=(spannableString)
                } else {
                    holder.priceText.text=("")
                }
            } else {
                holder.priceText.text=("")
            }
            //图片
            val pic = bean.art_pic
            // Only the first URL is used. It goes through StringUtils.fixImageUrl instead of the
            // inline "//" check. Without one the picture is cleared.
            if ((null != pic) && pic.size > 0) {
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.fixImageUrl("" + pic[0])).into(holder.imageView)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.imageView)
            }
            //列表项点击监听
            holder.itemLayout.setOnClickListener { view -> itemClickListener?.onRecyclerViewClick(view, position) }
            //当前数据集合大于6项
            if ((mList.size > 6) && (position == mList.size - 1)) {//当前是最后一项,需要加载更多
                // Same load-more rule as the other article rows, so whichever article layout is
                // last can trigger it. A top notice or default row in last position never does.
                loadMoreListener?.onAction()
            }
        }

    }

    /**
     * Reached for every DatasBean whose art_classify is "1", whatever its art_picmode. Unlike the
     * picture-text binders, it does not set the title color from the read state, so the title
     * keeps the color it gets from the layout.
     */
    private fun bindVideoArticle(holder: RecyclerView.ViewHolder, position: Int) {
        //文章列表视频
        val bean=(mList[position] as ArtVideoListResponse.DatasBean)
        if (holder is ArticleVideoHolder) {
            //标题
            val title = "" + bean.art_title
            //阅读数
            val num = bean.read_cnt.toString() + "阅读"
            //标签
            val type = "" + bean.art_typename
            //价格描述
            val price = "" + bean.read_desc
            //是否红色描述
            val style = bean.read_bold
            //art_classify(文章分类:1视频,2图文)"文章来源,视频限制显示（圆角加背景色）"||"文章来源,图片显示"
            if(bean.art_classify ==("2")){
                holder.tagText.visibility=(View.VISIBLE)
                holder.typeText.visibility=(View.GONE)
                holder.tagText.text=(type)
            }else {
                holder.tagText.visibility=(View.GONE)
                holder.typeText.visibility=(View.VISIBLE)
                holder.typeText.text=(type)
            }

            //标题
            holder.titleText.text=(title)
            //阅读数量
            holder.readCountText.text=(num)
            //描述
            if (price != "") {
                // Same description span as the other article rows: indices 3 through length minus
                // 2 are styled, and text of four characters or fewer is cleared.
                val spannableString = SpannableString("" + price)
                val end = price.length - 1 //字符结束下标
                val start = 3 //字符开始下标
                if (end > start) {//结束下标需大于开始下标
                    if (style == "1") {//是否需要加粗,红色,仅仅在字数多于3个字=》(free 0,3cny)
                        val styleSpan = StyleSpan(Typeface.BOLD)//字体样式
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//字体红色
                        spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置加粗
                        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置红色
                    } else {//普通红色,仅仅在字数多于3个字=》(free 0,3cny)
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置红色
                    }
                    holder.priceText.text=(spannableString)
                } else {
                    holder.priceText.text=("")
                }
            } else {
                holder.priceText.text=("")
            }
            //图片
            val pic = bean.art_pic
            if ((null != pic) && pic.size > 0) {
                // One cover image, using the first URL only. It is cleared when no URL is present,
                // so a recycled video row does not keep another row's picture.
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.fixImageUrl("" + pic[0])).into(holder.imageView)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.imageView)
            }
            //列表项点击监听
            holder.itemLayout.setOnClickListener { view -> itemClickListener?.onRecyclerViewClick(view, position) }
            //当前数据集合大于6项
            if ((mList.size > 6) && (position == mList.size - 1)) {//当前是最后一项,需要加载更多
                loadMoreListener?.onAction()
            }
        }
    }

    /**
     * Only the header row's click is wired, and it reports the position to lookRefreshListener
     * instead of itemClickListener. Elements of unrecognised classes also arrive here through the
     * fallback type 0.
     */
    private fun bindHeader(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UpLookPositionHolder) {
            holder.itemLayout.setOnClickListener { view -> lookRefreshListener?.onItemClick(view, position) }
        }
    }
}
