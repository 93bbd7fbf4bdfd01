/*
 * Adds three picture slots to the text views from ArticleTextHolder. ExitArticleListAdapter fills
 * them in order from the first URL, so a row with fewer URLs leaves the later slots cleared.
 */
package com.zenvorix.weixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.zenvorix.weixin.R;

/**
 * Article row with three pictures under the title (item_article_list_three_layout).
 */
public class ArticleThreeHolder extends ArticleTextHolder {
    private final ImageView imageView1;
    private final ImageView imageView2;
    private final ImageView imageView3;

    public ArticleThreeHolder(View itemView) {
        super(itemView);
        // All three are looked up once here, so binding does no further view lookups.
        imageView1 = itemView.findViewById(R.id.article_image1);
        imageView2 = itemView.findViewById(R.id.article_image2);
        imageView3 = itemView.findViewById(R.id.article_image3);
    }

    public ImageView getImageView1() {
        return imageView1;
    }

    public ImageView getImageView2() {
        return imageView2;
    }

    public ImageView getImageView3() {
        return imageView3;
    }
}
