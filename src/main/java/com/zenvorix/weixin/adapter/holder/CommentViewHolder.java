/*
 * Caches the child views of one first-level comment row so an adapter can bind avatar, name, text,
 * time, like state and reply count without searching the view tree on each bind. The constructor
 * looks each view up once by id inside the inflated item. The getters return those same instances,
 * so changes made through them stay on the views while the holder is recycled for other rows.
 */
package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorix.weixin.R;

/**
 * One first-level comment: avatar, name, text, time, like icon and count, reply count
 * (item_comment_list_one_layout).
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {
    private final View itemLayout;
    private final ImageView headImage;
    private final TextView userName;
    private final TextView content;
    private final TextView time;
    private final ImageView zanImage;
    private final TextView zanCount;
    private final TextView replyCount;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the inflated layout lacks the id, and because the field is
        // final that null stays for the holder's whole life.
        itemLayout = itemView.findViewById(R.id.item_comment_one_layout);
        headImage = itemView.findViewById(R.id.item_comment_one_head);
        userName = itemView.findViewById(R.id.item_comment_one_user_name);
        content = itemView.findViewById(R.id.item_comment_one_content);
        time = itemView.findViewById(R.id.item_comment_one_time);
        zanImage = itemView.findViewById(R.id.item_comment_one_zan_image);
        zanCount = itemView.findViewById(R.id.item_comment_one_zan_count);
        replyCount = itemView.findViewById(R.id.item_comment_one_reply_count);
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public ImageView getHeadImage() {
        return headImage;
    }

    public TextView getUserName() {
        return userName;
    }

    public TextView getContent() {
        return content;
    }

    public TextView getTime() {
        return time;
    }

    public ImageView getZanImage() {
        return zanImage;
    }

    public TextView getZanCount() {
        return zanCount;
    }

    public TextView getReplyCount() {
        return replyCount;
    }
}
