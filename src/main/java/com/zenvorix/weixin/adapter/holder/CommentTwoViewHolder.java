/*
 * Holds the views of one comment reply row: an avatar, name, reply text, time, a like icon and a
 * like count, plus the whole row layout for clicks. Each view is looked up once in the constructor
 * and handed out through a getter, so binding code never searches the row again. A view whose id
 * is missing from the inflated layout comes back null from findViewById.
 */
package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorix.weixin.R;

/**
 * One reply to a comment: avatar, name, text, time, like icon and count
 * (item_comment_list_two_layout).
 */
public class CommentTwoViewHolder extends RecyclerView.ViewHolder {
    private final View itemLayout;
    private final ImageView headImage;
    private final TextView userName;
    private final TextView replyContent;
    private final TextView replyTime;
    private final ImageView zanImage;
    private final TextView zanCount;

    public CommentTwoViewHolder(View itemView) {
        super(itemView);
        // The row layout is kept apart from its children so that a click listener can cover the
        // whole reply.
        itemLayout = itemView.findViewById(R.id.item_comment_two_layout);
        headImage = itemView.findViewById(R.id.item_comment_two_head);
        userName = itemView.findViewById(R.id.item_comment_two_user_name);
        replyContent = itemView.findViewById(R.id.item_comment_two_content);
        replyTime = itemView.findViewById(R.id.item_comment_two_time);
        // The like icon and count are separate views, so the image and the number can be changed
        // independently.
        zanImage = itemView.findViewById(R.id.item_comment_two_zan_image);
        zanCount = itemView.findViewById(R.id.item_comment_two_zan_count);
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

    public TextView getReplyContent() {
        return replyContent;
    }

    public TextView getReplyTime() {
        return replyTime;
    }

    public ImageView getZanImage() {
        return zanImage;
    }

    public TextView getZanCount() {
        return zanCount;
    }
}
