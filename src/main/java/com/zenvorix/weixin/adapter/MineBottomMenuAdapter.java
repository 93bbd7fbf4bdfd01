/*
 * Shows the bottom menu entries from the mine-info response, each with a Glide-loaded icon, a
 * title and an optional red dot. onCreateViewHolder delegates to createMenuHolder, which inflates
 * through a lazily created inflater. onBindViewHolder delegates to bindMenuItem, and clicks pass
 * the view and the bound position to the listener if one is set.
 */
package com.zenvorix.weixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.adapter.holder.MineMenuHolder;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.response.MineInfoResponse;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class MineBottomMenuAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Holds the same object as context.
     */
    private final Context mContext;
    private final List<MineInfoResponse.DatasBean.MenuBean.BottomBean> menuList;
    private RecyclerViewClickListener listener;

    // inflater is created on first use
    private final Lazy<LayoutInflater> mInflaterLazy = LazyKt.lazy(new Function0<LayoutInflater>() {
        @Override
        public LayoutInflater invoke() {
            return LayoutInflater.from(getContext());
        }
    });

    public MineBottomMenuAdapter(Context context, List<MineInfoResponse.DatasBean.MenuBean.BottomBean> list) {
        super();
        this.context = context;
        this.mContext = this.context;
        // The list is kept as given, not copied, so changes to it appear only after the adapter is
        // notified.
        this.menuList = list;
    }

    public final Context getContext() {
        return this.context;
    }

    private final LayoutInflater getMInflater() {
        return this.mInflaterLazy.getValue();
    }

    public final void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public MineMenuHolder createMenuHolder(ViewGroup parent, int viewType) {
        View itemView = this.getMInflater().inflate(R.layout.item_mine_bottom_menu_layout, parent, false);
        return new MineMenuHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.menuList.size();
    }

    public void bindMenuItem(final MineMenuHolder holder, final int position) {
        MineInfoResponse.DatasBean.MenuBean.BottomBean data = this.menuList.get(position);
        // instanceof is false for a null holder, so a null holder binds nothing.
        if (holder instanceof MineMenuHolder) {
            String iconUrl = "" + data.getPicUrl();
            // Glide is tied to the application context, so loads are not bound to an activity's
            // lifecycle.
            Glide.with(MyApplication.Companion.getMappContext()).load(iconUrl).into(holder.getIconView());
            String title = "" + data.getTitle();
            holder.getTitleView().setText(title);
            // Concatenating with "" compares the flag as text whatever its type; only "1" shows
            // the dot, and every other value, null included, hides it.
            if ("1".equals("" + data.getRedDotSign())) {
                holder.getRedDotView().setVisibility(View.VISIBLE);
            } else {
                holder.getRedDotView().setVisibility(View.GONE);
            }

            holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RecyclerViewClickListener recyclerViewClickListener = listener;
                    if (recyclerViewClickListener != null) {
                        recyclerViewClickListener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createMenuHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createMenuHolder, so the cast to MineMenuHolder holds.
        this.bindMenuItem((MineMenuHolder)holder, position);
    }
}
