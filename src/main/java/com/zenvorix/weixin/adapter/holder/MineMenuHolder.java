/*
 * Holds the views of one entry in the mine page's bottom menu grid. They are found by id once,
 * when the holder is built, so the adapter can bind the icon, title and red dot through the
 * getters on every reuse.
 */
package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorix.weixin.R;

/**
 * One entry of the mine page's bottom menu grid: icon, title and red dot
 * (item_mine_bottom_menu_layout).
 */
public class MineMenuHolder extends RecyclerView.ViewHolder {
    private final View itemLayout;
    private final ImageView iconView;
    private final TextView titleView;
    /**
     * Typed as a plain View, so the getter offers no text or image setters, only generic View
     * calls such as visibility.
     */
    private final View redDotView;

    public MineMenuHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_mine_menu_layout);
        iconView = itemView.findViewById(R.id.item_mine_menu_icon);
        titleView = itemView.findViewById(R.id.item_mine_menu_title);
        redDotView = itemView.findViewById(R.id.item_mine_menu_red_dot);
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getRedDotView() {
        return redDotView;
    }
}
