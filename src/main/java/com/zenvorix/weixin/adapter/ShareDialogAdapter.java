/*
 * Lists share targets inside a dialog. Each row shows an image and a label from a ShareItem and
 * carries that item's tag on its layout. The LayoutInflater is created lazily through
 * InflaterProvider the first time a view holder is made. A tap on a row goes to the
 * ItemLongClickListener's onItemLongClick with the tapped view and its bound position.
 */
package com.zenvorix.weixin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.adapter.holder.ShareDialogViewHolder;
import com.zenvorix.weixin.bean.ShareItem;
import com.zenvorix.weixin.callback.ItemLongClickListener;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 分享对话框中的分享项列表
 */
public final class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogViewHolder>{
    private ItemLongClickListener listener;
    private final Context context;
    private final List<ShareItem> list;
    /**
     * This holds the Lazy from LazyKt.lazy, which by default is synchronized and computes the
     * inflater only once.
     */
    private final Lazy inflater;

    public ShareDialogAdapter(@NonNull Context context, @NonNull List<ShareItem> mutableList){
        this.context = context;
        this.list = mutableList;
        this.inflater = LazyKt.lazy(new InflaterProvider(context));
    }

    public final void setListener(@NonNull ItemLongClickListener listener){
        this.listener = listener;
    }

    @Override
    public ShareDialogViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = getInflater().inflate(R.layout.item_share_dialog_layout,viewGroup,false);
        return new ShareDialogViewHolder(view);
    }
    private LayoutInflater getInflater(){
        // The cast is needed because the field holds a raw Lazy.
        return (LayoutInflater) inflater.getValue();
    }

    @Override
    public void onBindViewHolder(final ShareDialogViewHolder shareDialogViewHolder, final int position) {
        // The tag set here travels with the clicked view, so the listener can read view.getTag()
        // to find out which share target was chosen.
        shareDialogViewHolder.getItemLayout().setTag(list.get(position).getTag());
        shareDialogViewHolder.getTopImage().setImageResource(list.get(position).getTopImageRes());
        shareDialogViewHolder.getBottomText().setText(list.get(position).getBottomText());
        shareDialogViewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is read when the tap happens, so calling setListener after binding
                // still takes effect.
                ItemLongClickListener listener = ShareDialogAdapter.this.listener;
                if(listener != null){
                    listener.onItemLongClick(it,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor requires a non-null list, so there is no null guard here.
        return list.size();
    }
}
