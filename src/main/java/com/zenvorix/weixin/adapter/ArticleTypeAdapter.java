/*
 * Shows a list of article types in a RecyclerView, one text row per entry inflated from a popup
 * layout. Taps on that text go to an optional RecyclerViewClickListener with the row's position.
 * The list passed in is kept by reference, so later changes show after the adapter is notified. A
 * null list shows no rows.
 */
package com.zenvorix.weixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.adapter.holder.ArticleTypeViewHolder;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.response.ArticleVideoTypeResponse;

import java.util.List;

public class ArticleTypeAdapter extends RecyclerView.Adapter<ArticleTypeViewHolder>{
    private Context context;
    private List<ArticleVideoTypeResponse.DatasBean> list;
    private LayoutInflater inflater;
    private RecyclerViewClickListener listener;

    public ArticleTypeAdapter(Context context, List<ArticleVideoTypeResponse.DatasBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ArticleTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ArticleTypeViewHolder(inflater.inflate(R.layout.item_pop_load_more_type,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(final ArticleTypeViewHolder articleTypeViewHolder, final int position) {
        articleTypeViewHolder.typeName.setText(list.get(position).getArt_typename());
        // The click handler reads the listener field when the tap happens, so setListener still
        // works if it is called after binding. The position reported is the one captured when this
        // row was bound.
        articleTypeViewHolder.typeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onRecyclerViewClick(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }
}
