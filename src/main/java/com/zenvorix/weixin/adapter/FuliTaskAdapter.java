/*
 * Lists the user's tasks from the task-list response, one row each, showing the task name, a
 * reward label and a progress count. bindTaskItem works out the reward label first, and that label
 * then decides the reward colour, background and icon. After that it fills the name, reward and
 * progress text and attaches a click handler that passes the bound position to the optional
 * listener.
 */
package com.zenvorix.weixin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.adapter.holder.TaskHolder;
import com.zenvorix.weixin.callback.RecyclerViewClickListener;
import com.zenvorix.weixin.net.response.UserFuliTaskListResponse;

import java.util.List;

public final class FuliTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<UserFuliTaskListResponse.TaskListBean> list;
    private LayoutInflater inflater;
    private RecyclerViewClickListener listener;

    public FuliTaskAdapter(Context context, List<UserFuliTaskListResponse.TaskListBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public final void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one row kind, so viewType is not used.
        return this.createTaskHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createTaskHolder, so the cast to TaskHolder holds.
        this.bindTaskItem((TaskHolder) holder, position);
    }

    public TaskHolder createTaskHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_user_fuli_task_list_layout, parent, false);
        return new TaskHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void bindTaskItem(final TaskHolder holder, final int position) {
        UserFuliTaskListResponse.TaskListBean data = list.get(position);

        // A null item binds nothing, and its row's views are left as they were.
        if (data != null) {
            String name = data.getName()+"";
            int rewardCount = data.getReward();
            int rewardType = data.getRewardtype();// 0金币 1零钱
            int successNum = data.getSuccessnum();
            int finishNum = data.getTurnindex();

            // This first value is always replaced by one of the branches below.
            String reward = rewardCount+"金币";
            // When turnindex equals successnum, the row shows "已领取" whatever the reward type.
            // Example: successnum 3 and turnindex 3 give "已领取"; successnum 3, turnindex 2,
            // rewardtype 0 and reward 50 give "50金币".
            if(finishNum==successNum){
                reward = "已领取";
            }else{
                // Any rewardtype other than 0 gets the "零钱" suffix.
                if(rewardType==0){
                    reward = rewardCount+"金币";
                }else{
                    reward = rewardCount+"零钱";
                }
            }

            // The styling branch compares the computed label text, not the counts. If the "已领取"
            // text is changed above, it must be changed here too.
            if("已领取".equals(reward)){
                // Each view is null-checked on its own, so a layout that lacks one view still has
                // the rest bound.
                if(holder!=null){
                    if(holder.getRewardView()!=null){
                        holder.getRewardView().setTextColor(Color.parseColor("#999999"));
                    }
                }

                if(holder!=null){
                    if(holder.getRewardLayout()!=null){
                        holder.getRewardLayout().setBackground(context.getResources().getDrawable(R.drawable.drawable_user_fuli_task_list_jinbi_shape_disable));
                    }
                }

                if(holder!=null){
                    if(holder.getRewardIcon()!=null){
                        holder.getRewardIcon().setVisibility(View.GONE);
                    }
                }
            }else{
                if(holder!=null){
                    if(holder.getRewardView()!=null){
                        holder.getRewardView().setTextColor(Color.parseColor("#FE6F61"));
                    }
                }

                if(holder!=null){
                    if(holder.getRewardLayout()!=null){
                        holder.getRewardLayout().setBackground(context.getResources().getDrawable(R.drawable.drawable_user_fuli_task_list_jinbi_shape));
                    }
                }

                if(holder!=null){
                    if(holder.getRewardIcon()!=null){
                        holder.getRewardIcon().setVisibility(View.VISIBLE);
                    }
                }
            }

            if(holder!=null){
                if(holder.getNameView()!=null){
                    holder.getNameView().setText(name);
                }
            }

            if(holder!=null){
                if(holder.getRewardView()!=null){
                    holder.getRewardView().setText(reward);
                }
            }

            if(holder!=null){
                if(holder.getProgressView()!=null){
                    // Progress reads successnum over turnindex, for example "2/3".
                    holder.getProgressView().setText(successNum+"/"+finishNum);
                }
            }

            if(holder!=null){
                if(holder.getItemLayout()!=null){
                    holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            RecyclerViewClickListener recyclerViewClickListener = listener;
                            if (recyclerViewClickListener != null) {
                                // Reports the position captured when the row was bound.
                                recyclerViewClickListener.onRecyclerViewClick(v, position);
                            }
                        }
                    });
                }
            }
        }
    }
}
