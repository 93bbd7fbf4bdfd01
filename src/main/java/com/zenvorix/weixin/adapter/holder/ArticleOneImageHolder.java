/*
 * Adds one picture view (id article_image) to the text views from ArticleTextHolder; it is looked
 * up once when the holder is built.
 */
package com.zenvorix.weixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.zenvorix.weixin.R;

/**
 * Top-notify row with one big picture under the title (item_article_list_one_bian_layout).
 */
public class ArticleOneImageHolder extends ArticleTextHolder {
    private final ImageView imageView;

    public ArticleOneImageHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.article_image);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
