package com.zenvorix.weixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.zenvorix.weixin.R;

/**
 * Article row with one small picture on the right (item_article_list_small_right_layout).
 */
public class ArticleRightHolder extends ArticleTextHolder {
    private final ImageView imageView;

    public ArticleRightHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.article_image);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
