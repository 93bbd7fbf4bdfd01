package com.zenvorix.weixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.zenvorix.weixin.R;

/**
 * Video row: title over a wide cover picture, labels and read count below
 * (item_article_list_video_layout).
 */
public class ArticleVideoHolder extends ArticleTextHolder {
    private final ImageView imageView;

    public ArticleVideoHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.article_image);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
