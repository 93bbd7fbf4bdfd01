/*
 * Shows the exit-app article list as rows of two kinds, a single-picture row and a three-picture
 * row, chosen by each item's picture mode. getItemViewType picks the kind and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder routes to a bind method that fills the category
 * label, title, read count, highlighted description and pictures. Both bind methods attach a click
 * handler that passes the view and the bound position to the listener from setListener, if one is
 * set when the click happens.
 */
package com.zenvorix.weixin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.adapter.holder.ArticleRightHolder;
import com.zenvorix.weixin.adapter.holder.ArticleThreeHolder;
import com.zenvorix.weixin.adapter.holder.DefaultHolder;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.response.ExitAppResponse;
import com.zenvorix.weixin.utils.StringUtils;

import java.util.List;

public final class ExitArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ExitAppResponse.DatasBean> list;
    private LayoutInflater inflater;
    /**
     * Read when a row is clicked, not when it is bound, so a listener set after rows are shown
     * still receives clicks.
     */
    private RecyclerViewClickListener listener;
    private final int TYPE_SMALL_RIGHT = 10;//普通样式
    private final int TYPE_THREE_IMAGE = 11;//三张图片样式

    public ExitArticleListAdapter(Context context, List<ExitAppResponse.DatasBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public final void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The picture mode may be null. It is mapped to an empty string because a switch on a null
        // String throws NullPointerException.
        String picMode = list.get(position).getArt_picmode();
        String type = picMode != null ? picMode : "";
        switch (type) {
            case "M_TT_PB3":
                return TYPE_THREE_IMAGE;
            case "M_TL_PR":
                return TYPE_SMALL_RIGHT;
            // Every mode except the three-picture one, including an empty or missing mode, falls
            // back to the single-picture row.
            default:
                return TYPE_SMALL_RIGHT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SMALL_RIGHT) {
            return new ArticleRightHolder(inflater.inflate(R.layout.item_article_list_small_right_layout, parent, false));
        } else if (viewType == TYPE_THREE_IMAGE) {
            return new ArticleThreeHolder(inflater.inflate(R.layout.item_article_list_three_layout, parent, false));
        } else {
            return new DefaultHolder(inflater.inflate(R.layout.item_default_layout, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the data, not from the holder. Each bind method also
        // checks the holder's class, so a mismatched holder binds nothing.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_SMALL_RIGHT) {
            bindRightHolder(holder, position);
        } else if (itemViewType == TYPE_THREE_IMAGE) {
            bindThreeImageHolder(holder, position);
        }
    }

    /**
     * Binds a three-picture row. The whole body is skipped if the holder is not an
     * ArticleThreeHolder.
     */
    private final void bindThreeImageHolder(RecyclerView.ViewHolder holder, final int position) {
        ExitAppResponse.DatasBean data = list.get(position);
        if (holder instanceof ArticleThreeHolder) {
            String title = "" + data.getArt_title();
            // The read count gets a fixed text suffix.
            String lookCount = data.getRead_cnt() + "阅读";
            String typeName = "" + data.getArt_typename();
            // Concatenation makes this non-null, so the empty check below is the only case that
            // blanks the description.
            String readDesc = "" + data.getRead_desc();
            String boldState = data.getRead_bold();
            // Classify "2" shows the category name in the tag view and hides the type view; any
            // other value, null included, does the reverse. Both visibilities are set on every
            // bind, so a recycled row does not keep the previous item's choice.
            String lookTypeState = data.getArt_classify();

            if ("2".equals(lookTypeState)) {
                ((ArticleThreeHolder) holder).getTagText().setVisibility(View.VISIBLE);
                ((ArticleThreeHolder) holder).getTypeText().setVisibility(View.GONE);
                ((ArticleThreeHolder) holder).getTagText().setText(typeName);
            } else {
                ((ArticleThreeHolder) holder).getTagText().setVisibility(View.GONE);
                ((ArticleThreeHolder) holder).getTypeText().setVisibility(View.VISIBLE);
                ((ArticleThreeHolder) holder).getTypeText().setText(typeName);
            }
            ((ArticleThreeHolder) holder).getTitleText().setText(title);
            ((ArticleThreeHolder) holder).getReadCountText().setText(lookCount);

            if (!"".equals(readDesc)) {
                String showDesc = "" + readDesc;
                SpannableString spanString = new SpannableString(showDesc);
                // The spans run from index 3 up to, but not including, the last character.
                // Example: a 7-character description gives end 6, so characters 3, 4 and 5 are
                // styled, and the first three and the last stay plain.
                int end = showDesc.length() - 1;
                // end > 3 needs at least 5 characters. Shorter descriptions are not shown at all;
                // the view is emptied.
                if (end > 3) {
                    // A bold flag of "1" adds bold on top of the red colour. Any other value, null
                    // included, gives red only.
                    if ("1".equals(boldState)) {
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        spanString.setSpan(styleSpan, 3, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(redSpan, 3, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        spanString.setSpan(redSpan, 3, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    ((ArticleThreeHolder) holder).getPriceText().setText(spanString);
                } else {
                    ((ArticleThreeHolder) holder).getPriceText().setText("");
                }
            } else {
                ((ArticleThreeHolder) holder).getPriceText().setText("");
            }
            // Only 1, 2 or 3 urls load images. A null list or any other size loads none; the slots
            // are cleared first, so a recycled row keeps no picture of its last item.
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ArticleThreeHolder) holder).getImageView1());
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ArticleThreeHolder) holder).getImageView2());
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ArticleThreeHolder) holder).getImageView3());
            List<String> imageList = data.getArt_pic();
            if (imageList != null) {
                // protocol-relative image urls get an explicit scheme
                switch (imageList.size()) {
                    // One url fills only the first slot; the other two stay cleared from above.
                    case 1:
                        String imageUrlA = "" + imageList.get(0);
                        if (imageUrlA.startsWith("//")) {
                            imageUrlA = "http:" + imageUrlA;
                        }
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + imageUrlA).into(((ArticleThreeHolder) holder).getImageView1());
                        break;
                    // Two urls fill the first two slots and leave the third cleared.
                    case 2:
                        String imageUrlB = "" + imageList.get(0);
                        String imageUrlC = "" + imageList.get(1);
                        if (imageUrlB.startsWith("//")) {
                            imageUrlB = "http:" + imageUrlB;
                        }

                        if (imageUrlC.startsWith("//")) {
                            imageUrlC = "http:" + imageUrlC;
                        }

                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(imageUrlB).into(((ArticleThreeHolder) holder).getImageView1());
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(imageUrlC).into(((ArticleThreeHolder) holder).getImageView2());

                        break;
                    case 3:
                        String imageUrl1 = "" + imageList.get(0);
                        String imageUrl2 = "" + imageList.get(1);
                        String imageUrl3 = "" + imageList.get(2);

                        if (imageUrl1.startsWith("//")) {
                            imageUrl1 = "http:" + imageUrl1;
                        }

                        if (imageUrl2.startsWith("//")) {
                            imageUrl2 = "http:" + imageUrl2;
                        }

                        if (imageUrl3.startsWith("//")) {
                            imageUrl3 = "http:" + imageUrl3;
                        }

                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(imageUrl1).into(((ArticleThreeHolder) holder).getImageView1());
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(imageUrl2).into(((ArticleThreeHolder) holder).getImageView2());
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(imageUrl3).into(((ArticleThreeHolder) holder).getImageView3());
                        break;
                }
            }

            ((ArticleThreeHolder) holder).getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RecyclerViewClickListener recyclerViewClickListener = listener;
                    if (recyclerViewClickListener != null) {
                        // Reports the position this row was bound with, captured when the handler
                        // was made.
                        recyclerViewClickListener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Binds a single-picture row. It fills the label, title, read count and description like
     * bindThreeImageHolder does, but uses one picture slot, and the whole body is skipped if the
     * holder is not an ArticleRightHolder.
     */
    private final void bindRightHolder(RecyclerView.ViewHolder holder, final int position) {
        ExitAppResponse.DatasBean data = list.get(position);
        if (holder instanceof ArticleRightHolder) {
            String title = "" + data.getArt_title();
            String lookCount = data.getRead_cnt() + "阅读";
            String typeName = "" + data.getArt_typename();
            String readDesc = "" + data.getRead_desc();
            String boldState = data.getRead_bold();
            String lookTypeState = data.getArt_classify();

            // As in the three-picture row, both visibilities are set each time so recycled rows
            // are reset.
            if ("2".equals(lookTypeState)) {
                ((ArticleRightHolder) holder).getTagText().setVisibility(View.VISIBLE);
                ((ArticleRightHolder) holder).getTypeText().setVisibility(View.GONE);
                ((ArticleRightHolder) holder).getTagText().setText(typeName);
            } else {
                ((ArticleRightHolder) holder).getTagText().setVisibility(View.GONE);
                ((ArticleRightHolder) holder).getTypeText().setVisibility(View.VISIBLE);
                ((ArticleRightHolder) holder).getTypeText().setText(typeName);
            }
            ((ArticleRightHolder) holder).getTitleText().setText(title);
            ((ArticleRightHolder) holder).getReadCountText().setText(lookCount);
            if (!"".equals(readDesc)) {
                String showDesc = "" + readDesc;
                SpannableString spanString = new SpannableString(showDesc);
                int end = showDesc.length() - 1;
                // Same span range as the three-picture row: at least 5 characters, styled from
                // index 3 up to the last character.
                if (end > 3) {
                    if ("1".equals(boldState)) {
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        spanString.setSpan(styleSpan, 3, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(redSpan, 3, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        spanString.setSpan(redSpan, 3, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    ((ArticleRightHolder) holder).getPriceText().setText(spanString);
                } else {
                    ((ArticleRightHolder) holder).getPriceText().setText("");
                }
            } else {
                ((ArticleRightHolder) holder).getPriceText().setText("");
            }
            List<String> imageUrl = data.getArt_pic();
            // Only the first url is used. A null or empty list clears the picture.
            if (imageUrl != null && imageUrl.size() > 0) {
                String tempUrl = "" + imageUrl.get(0);
                // Unlike the three-image row, the url goes through StringUtils.fixImageUrl
                // instead of the inline "//" check.
                String resultImageUrl = StringUtils.fixImageUrl(tempUrl);
                Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(resultImageUrl).into(((ArticleRightHolder) holder).getImageView());
            } else {
                // Clearing the slot stops a recycled row from showing the previous item's picture.
                Glide.with(MyApplication.Companion.getMappContext()).clear(((ArticleRightHolder) holder).getImageView());
            }

            ((ArticleRightHolder) holder).getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RecyclerViewClickListener recyclerViewClickListener = listener;
                    if (recyclerViewClickListener != null) {
                        // Passes the position captured at bind time.
                        recyclerViewClickListener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
    }
}
