package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty row for list items of no known kind (item_default_layout).
 */
public class DefaultHolder extends RecyclerView.ViewHolder {

    public DefaultHolder(View itemView) {
        super(itemView);
    }
}
