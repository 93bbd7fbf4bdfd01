/*
 * Holds the name text of one type entry. The field is public and not final, so binding code reads
 * and sets it directly.
 */
package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvorix.weixin.R;

/**
 * One article/video type in the "more types" popup (item_pop_load_more_type).
 */
public class ArticleTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView typeName;

    public ArticleTypeViewHolder(View itemView) {
        super(itemView);
        typeName = itemView.findViewById(R.id.item_pop_type_name);
    }
}
