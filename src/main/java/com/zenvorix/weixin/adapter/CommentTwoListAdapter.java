/*
 * Binds second-level replies to RecyclerView rows. Each row shows an avatar loaded through Glide,
 * the user name, the reply content, the reply time, and a like icon with a like count. The row
 * layout, the like icon and the like count share one RecyclerViewClickListener, which gets the
 * clicked view and the bound position. Unlike the first-level comment adapter, this one has no
 * reply count. All binding sits inside a holder null check instead of an early return.
 */
package com.zenvorix.weixin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.adapter.holder.CommentTwoViewHolder;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.response.ArticalCommentTwoResponse.DatasBean;

import java.util.List;

public final class CommentTwoListAdapter extends RecyclerView.Adapter<CommentTwoViewHolder>{
    private final String TAG = "CommentTwoListAdapter";
    private List<DatasBean> list;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerViewClickListener listener;

    public CommentTwoListAdapter(Context context, List<DatasBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    public final void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CommentTwoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // If the inflater is null, the holder is built with a null view.
        return new CommentTwoViewHolder(this.inflater != null ? inflater.inflate(R.layout.item_comment_list_two_layout, viewGroup, false) : null);
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CommentTwoViewHolder articleViewHolder, final int position) {
        // The bean is looked up before the holder check. With a null list the bean is null, and
        // the bean-guarded branches below take their fallback paths.
        DatasBean bean = this.list != null ? this.list.get(position) : null;
        if(articleViewHolder != null){
            // The head image value goes to Glide as it is, with no string conversion, unlike the
            // first-level adapter.
            Glide.with(this.context).asBitmap().load((bean != null ? bean.getHeadImg() : null)).into(articleViewHolder.getHeadImage());
            String userName = bean != null ? bean.getUserName() : null;
            String content = bean != null ? bean.getContent() : null;
            if(articleViewHolder.getUserName() != null){
                articleViewHolder.getUserName().setText(userName != null ? userName : "");
            }
            if(articleViewHolder.getReplyContent() != null){
                articleViewHolder.getReplyContent().setText(content != null ? content : "");
            }
            if(articleViewHolder.getReplyTime() != null){
                // The time reaches setText through concatenation with "", so any return type is
                // shown in its string form.
                articleViewHolder.getReplyTime().setText("" + (bean != null ? bean.getTime() : null));
            }
            // When isZan is 0, the default like icon and the first count color are used. Any other
            // value, or a null bean, gets the liked icon and the second color. Setting both views
            // in each branch overwrites whatever a recycled row showed before.
            if(bean != null && bean.getIsZan() == 0){
                if(articleViewHolder.getZanImage() != null){
                    articleViewHolder.getZanImage().setImageResource(R.drawable.ico_default_dianzan);
                }
                if(articleViewHolder.getZanCount() != null){
                    articleViewHolder.getZanCount().setTextColor(Color.parseColor("#ABABAB"));
                }
            }else{
                if(articleViewHolder.getZanImage() != null){
                    articleViewHolder.getZanImage().setImageResource(R.drawable.ico_dianzan);
                }
                if(articleViewHolder.getZanCount() != null){
                    articleViewHolder.getZanCount().setTextColor(Color.parseColor("#EC472D"));
                }
            }
            // An up count of 0 shows the label "赞". Any other count shows the number; for example,
            // 5 shows "5".
            if(bean != null && bean.getUpCount() == 0){
                if(articleViewHolder.getZanCount() != null){
                    articleViewHolder.getZanCount().setText("赞");
                }
            }else{
                if(articleViewHolder.getZanCount() != null){
                    articleViewHolder.getZanCount().setText(String.valueOf(bean != null ?
                            Integer.valueOf(bean.getUpCount()) : null));
                }
            }
            // The click handlers are rebuilt on every bind so they carry this row's position and
            // not the position of the holder's previous row.
            if(articleViewHolder.getItemLayout() != null){
                articleViewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Reading the listener field when the tap happens lets a later setListener
                        // call reach rows that are already bound.
                        RecyclerViewClickListener listener = CommentTwoListAdapter.this.listener;
                        if(listener != null) {
                            listener.onRecyclerViewClick(it, position);
                        }
                    }
                });
            }
            // The like icon reports the same position as the row. The clicked view is what tells
            // the listener which target was tapped.
            if(articleViewHolder.getZanImage() != null){
                articleViewHolder.getZanImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        RecyclerViewClickListener listener = CommentTwoListAdapter.this.listener;
                        if(listener != null) {
                            listener.onRecyclerViewClick(it, position);
                        }
                    }
                });
            }
            // The like count is a second tap target for liking and sends the same position.
            if(articleViewHolder.getZanCount() != null){
                articleViewHolder.getZanCount().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        RecyclerViewClickListener listener = CommentTwoListAdapter.this.listener;
                        if(listener != null) {
                            listener.onRecyclerViewClick(it, position);
                        }
                    }
                });
            }
        }
    }
}
