/*
 * Binds first-level comment entries to RecyclerView rows. Each row shows an avatar loaded through
 * Glide, the user name, the content, the time, a like icon with a like count, and a reply count.
 * The item layout, the like icon and the like count all send taps to one shared
 * RecyclerViewClickListener with the bound position. The caller tells the three apart by the view
 * it receives. Every holder view is null-checked before use, and a null list gives zero rows.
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
import com.zenvorix.weixin.adapter.holder.CommentViewHolder;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.response.ArticalCommentOneResponse.DatasBean;

import java.util.List;

public final class CommentListAdapter extends RecyclerView.Adapter<CommentViewHolder>{
    private final String TAG = "CommentListAdapter";
    private List<DatasBean> list;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerViewClickListener listener;

    public CommentListAdapter(Context context, List<DatasBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    public final void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommentViewHolder(this.inflater != null ? inflater.inflate(R.layout.item_comment_list_one_layout, viewGroup, false) : null);
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder articleViewHolder, final int position) {
        if(articleViewHolder == null){
            return;
        }
        // With a null list the bean is null. Every later read of the bean is guarded by a bean
        // null check or falls to the else branches below.
        DatasBean bean = this.list != null ? this.list.get(position) : null;
        // Concatenating with "" means Glide always receives a String, whatever type getHeadImg
        // returns.
        Glide.with(this.context).asBitmap().load((bean != null ? bean.getHeadImg() : null) + "").into(articleViewHolder.getHeadImage());
        String userName = bean != null ? bean.getUserName() : null;
        String content = bean != null ? bean.getContent() : null;
        if(articleViewHolder.getUserName() != null){
            articleViewHolder.getUserName().setText(userName != null ? userName : "");
        }
        if(articleViewHolder.getContent() != null){
            articleViewHolder.getContent().setText(content != null ? content : "");
        }
        if(articleViewHolder.getTime() != null){
            // The time goes through string concatenation, so it is shown in its string form.
            articleViewHolder.getTime().setText("" + (bean != null ? bean.getTime() : null));
        }
        // When isZan is 0, the default like icon and the first count color are used. Any other
        // value, or a null bean, gets the liked icon and the second color. Both branches set both
        // views, so a recycled row never keeps the previous row's like state.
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
        // An up count of 0 shows the label "赞" instead of a number. Any other count is shown as
        // digits; for example, 12 shows "12".
        if(bean != null && bean.getUpCount() == 0){
            if(articleViewHolder.getZanCount() != null){
                articleViewHolder.getZanCount().setText("赞");
            }
        }else{
            if(articleViewHolder.getZanCount() != null){
                articleViewHolder.getZanCount().setText(String.valueOf(bean != null ? Integer.valueOf(bean.getUpCount()) : null));
            }
        }
        // The reply count works the same way: 0 shows "回复", and 3 shows "3回复".
        if(bean != null && bean.getCommentCount() == 0){
            if(articleViewHolder.getReplyCount() != null){
                articleViewHolder.getReplyCount().setText("回复");
            }
        }else{
            if(articleViewHolder.getReplyCount() != null){
                articleViewHolder.getReplyCount().setText((bean != null ? Integer.valueOf(bean.getCommentCount()) : null) + "回复");
            }
        }
        // The listeners are set again on every bind. Holders are recycled, and without this a row
        // would keep reporting the position of the row it was last bound to.
        if(articleViewHolder.getItemLayout() != null){
            articleViewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The field is read when the tap happens rather than when the row is bound, so
                    // a listener set later still receives taps on rows that are already on screen.
                    RecyclerViewClickListener listener = CommentListAdapter.this.listener;
                    if(listener != null) {
                        listener.onRecyclerViewClick(it, position);
                    }
                }
            });
        }
        // The like icon reports the same position as the whole row. The listener is given the
        // clicked view so it can tell a like tap from a row tap.
        if(articleViewHolder.getZanImage() != null){
            articleViewHolder.getZanImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    RecyclerViewClickListener listener = CommentListAdapter.this.listener;
                    if(listener != null) {
                        listener.onRecyclerViewClick(it, position);
                    }
                }
            });
        }
        // The like count text is also a tap target for liking, with the same position as the icon.
        if(articleViewHolder.getZanCount() != null){
            articleViewHolder.getZanCount().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    RecyclerViewClickListener listener = CommentListAdapter.this.listener;
                    if(listener != null) {
                        listener.onRecyclerViewClick(it, position);
                    }
                }
            });
        }
    }
}
