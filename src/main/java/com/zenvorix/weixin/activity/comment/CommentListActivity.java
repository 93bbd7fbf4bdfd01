/*
 * Lists an article's first-level comments in pages of ten and appends each page the server returns
 * to one list that the adapter displays. onInitData asks for the first page. Later pages come from
 * the SpringView footer's load-more pull, which calls loadComments again only while nextPage is
 * positive. Row taps come back through onRecyclerViewClick, which either sends a like through
 * praiseComment or opens the replies screen. Both requests go through newParams as form posts to
 * one URL, told apart by their opttype value.
 */
package com.zenvorix.weixin.activity.comment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.adapter.CommentListAdapter;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.AppUrl;
import com.zenvorix.weixin.net.request.GetCommentListRequest;
import com.zenvorix.weixin.net.request.NewZanRequest;
import com.zenvorix.weixin.net.response.ArticalCommentOneResponse;
import com.zenvorix.weixin.net.response.BaseResponse;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论: the first-level comments of an article (extra "articleId"), page by page. A comment
 * can be liked once; tapping it opens its replies (CommentTwoActivity).
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener, SpringView.OnFreshListener, RecyclerViewClickListener {
    private final String TAG = "CommentListActivity";

    /**
     * The adapter gets this same list instance, so new pages appear by appending here and
     * notifying the adapter. The list is never cleared, so pages pile up in the order their
     * replies arrive.
     */
    private final List<ArticalCommentOneResponse.DatasBean> commentList = new ArrayList<>();
    private CommentListAdapter commentAdapter;
    private SpringView springView;
    private String articleId;
    /** The page asked for next; 0 once the server said there is none. */
    private int nextPage = 1;

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.transparent);
        articleId = getIntent().getStringExtra("articleId");
        ((TextView) findViewById(R.id.tool_bar_normal_text)).setText("全部评论");
        findViewById(R.id.tool_bar_normal_back).setOnClickListener(this);

        // A footer is set and enabled but no header, with Give.BOTTOM. The bottom pull is the
        // gesture that fires a callback here, onLoadmore; onRefresh does nothing.
        springView = findViewById(R.id.comment_list_spring_view);
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(this));
        springView.setEnableFooter(true);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.BOTTOM);
        springView.setListener(this);

        // This activity is the click listener, so row taps arrive at onRecyclerViewClick with a
        // position that indexes commentList.
        commentAdapter = new CommentListAdapter(this, commentList);
        commentAdapter.setListener(this);
        RecyclerView listView = findViewById(R.id.comment_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(commentAdapter);
    }

    @Override
    protected void onInitData() {
        loadComments();
    }

    /**
     * Every request here is a POST to the single APP_URL with the configured header. The opttype
     * body field selects the operation, and the payload object is wrapped in BaseRequest and
     * serialized to JSON under jdata. A new Gson is built on each call.
     */
    private RequestParams newParams(String opttype, Object pars) {
        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.setHeader(AppConfig.instance.getHeaderKey(), AppConfig.instance.getHeaderValue());
        params.addBodyParameter("opttype", opttype);
        params.addBodyParameter("jdata", new Gson().toJson(new BaseRequest<>(pars)));
        return params;
    }

    private void loadComments() {
        GetCommentListRequest request = new GetCommentListRequest();
        request.setOpenid(UserSession.instance.getOpenId());
        request.setArt_id(articleId);
        // Page and page size go as strings. The page is whatever nextPage holds at call time, 1
        // for the first load.
        request.setPage("" + nextPage);
        request.setPagesize("10");
        request.setTop_id("");
        x.http().post(newParams(AppConfig.instance.getCommentOneGetType(), request), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticalCommentOneResponse response = new Gson().fromJson(result, ArticalCommentOneResponse.class);
                if (response != null && "ok".equals(response.getRet())) {
                    // The server's next block drives paging: its page number becomes the next one
                    // asked for, and a missing block stores 0. For example, page 1 with next.page
                    // 2 makes the next pull ask for page 2, while a reply without next ends
                    // paging. This is set even when datas is null.
                    nextPage = response.getNext() != null ? response.getNext().getPage() : 0;
                    if (response.getDatas() != null) {
                        // Appended, not replaced, so each pull adds its page under the comments
                        // already shown.
                        commentList.addAll(response.getDatas());
                        commentAdapter.notifyDataSetChanged();
                    }
                } else if (response != null) {
                    ToastUtils.showToast("" + response.getReturn_msg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(CommentListActivity.this, TAG, "获取1级评论失败 ex = " + ex.getMessage());
                ToastUtils.showToast("获取评论失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils runs onFinished after success, error or cancel alike, so the footer's
                // loading state ends whichever way the request went.
                springView.onFinishFreshAndLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadmore() {
        // When no page is left, the footer is closed here, because no request will be sent whose
        // onFinished could close it.
        if (nextPage > 0) {
            loadComments();
        } else {
            springView.onFinishFreshAndLoad();
        }
    }

    /** The like icon and count like the comment; the rest of the row opens its replies. */
    @Override
    public void onRecyclerViewClick(View view, int position) {
        ArticalCommentOneResponse.DatasBean bean = commentList.get(position);
        if (view.getId() == R.id.item_comment_one_zan_image || view.getId() == R.id.item_comment_one_zan_count) {
            // isZan 1 is the liked state, which praiseComment also sets locally after an ok reply.
            // A second tap on the icon or count then only shows a toast and sends nothing.
            if (bean.getIsZan() == 1) {
                ToastUtils.showToast("您已赞过");
            } else {
                praiseComment(bean, position);
            }
        } else {
            // The whole bean goes as the mBean extra, which Intent.putExtra accepts only for a
            // Serializable or Parcelable object. The article id goes with it.
            startActivity(new Intent(this, CommentTwoActivity.class)
                    .putExtra("mBean", bean)
                    .putExtra("articleId", articleId));
        }
    }

    /**
     * Likes one first-level comment, identified by its pid with comment level "0". On an ok reply
     * it updates the bean locally instead of reloading and redraws only that row, using the
     * position captured at tap time.
     */
    private void praiseComment(final ArticalCommentOneResponse.DatasBean bean, final int position) {
        NewZanRequest request = new NewZanRequest();
        request.setOpenid(UserSession.instance.getOpenId());
        request.setArt_id(articleId);
        request.setArt_typid("");
        request.setReq_id("");
        request.setComment_id("" + bean.getPid());
        request.setComment_level("0");
        x.http().post(newParams(AppConfig.instance.getPraiseUpType(), request), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                // isZan is checked again when the reply arrives. Two quick taps sent before either
                // reply returned are then counted once, because the second ok reply finds the bean
                // already marked: upCount 5 ends at 6, not 7.
                if (response != null && "ok".equals(response.getRet()) && bean.getIsZan() != 1) {
                    bean.setIsZan(1);
                    bean.setUpCount(bean.getUpCount() + 1);
                    commentAdapter.notifyItemChanged(position);
                } else if (response != null && !"ok".equals(response.getRet())) {
                    ToastUtils.showToast("" + response.getReturn_msg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed like is only logged, with no toast, unlike a failed page load.
                mPrint(CommentListActivity.this, TAG, "点赞失败 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_bar_normal_back) {
            finish();
        }
    }
}
