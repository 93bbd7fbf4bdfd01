/*
 * Keeps the three views of one share-target cell, each found by id once in the constructor. The
 * getters return those same instances, so every bind reuses them instead of searching the view
 * tree again.
 */
package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorix.weixin.R;

/**
 * One share target in the share dialog: icon on top, name below (item_share_dialog_layout).
 */
public class ShareDialogViewHolder extends RecyclerView.ViewHolder {
    private final View itemLayout;
    private final ImageView topImage;
    private final TextView bottomText;

    public ShareDialogViewHolder(View itemView) {
        super(itemView);
        // The lookup searches itemView itself as well as its children, so this may be the item
        // view when its root carries the id.
        itemLayout = itemView.findViewById(R.id.item_share_layout);
        topImage = itemView.findViewById(R.id.item_share_top_image);
        bottomText = itemView.findViewById(R.id.item_share_bottom_text);
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public ImageView getTopImage() {
        return topImage;
    }

    public TextView getBottomText() {
        return bottomText;
    }
}
