package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvorix.weixin.R;

/**
 * The texts every article row has (the item layouts share their ids); the row holders add their
 * pictures. Kotlin reads the getters as properties (holder.titleText, holder.tagText ...).
 */
public abstract class ArticleTextHolder extends RecyclerView.ViewHolder {
    private final View itemLayout;
    private final TextView titleText;
    private final TextView tagText;
    private final TextView typeText;
    private final TextView readCountText;
    private final TextView priceText;

    ArticleTextHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.article_item_layout);
        titleText = itemView.findViewById(R.id.article_title_text);
        tagText = itemView.findViewById(R.id.article_tag_text);
        typeText = itemView.findViewById(R.id.article_type_text);
        readCountText = itemView.findViewById(R.id.article_read_count_text);
        priceText = itemView.findViewById(R.id.article_price_text);
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public TextView getTitleText() {
        return titleText;
    }

    /** The label shown for special (art_classify "2") items. */
    public TextView getTagText() {
        return tagText;
    }

    /** The label shown for every other item. */
    public TextView getTypeText() {
        return typeText;
    }

    public TextView getReadCountText() {
        return readCountText;
    }

    public TextView getPriceText() {
        return priceText;
    }
}
