/*
 * Wraps the header row's root layout, found once by id in the constructor. The getter returns it
 * so the adapter can set a click handler or visibility on each reuse.
 */
package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvorix.weixin.R;

/**
 * List header "last read here, tap to refresh" (item_list_up_look_position_layout).
 */
public class UpLookPositionHolder extends RecyclerView.ViewHolder {
    private final View itemLayout;

    public UpLookPositionHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.up_look_position_layout);
    }

    public View getItemLayout() {
        return itemLayout;
    }
}
