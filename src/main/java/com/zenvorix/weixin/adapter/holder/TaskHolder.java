/*
 * Holds the views of one welfare-task row: the name and progress text, plus a reward area made of
 * a container, an icon and the reward text. All six are found by id once, when the holder is
 * created. The getters return those instances so the adapter can rebind them each time the row is
 * reused.
 */
package com.zenvorix.weixin.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvorix.weixin.R;

/**
 * One welfare task: name, progress and the reward badge (item_user_fuli_task_list_layout).
 */
public class TaskHolder extends RecyclerView.ViewHolder {
    private final View itemLayout;
    private final TextView nameView;
    private final TextView progressView;
    private final View rewardLayout;
    /**
     * Typed as View rather than ImageView, so callers get no image setters through its getter.
     */
    private final View rewardIcon;
    private final TextView rewardView;

    public TaskHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_task_layout);
        nameView = itemView.findViewById(R.id.item_task_name);
        progressView = itemView.findViewById(R.id.item_task_progress);
        rewardLayout = itemView.findViewById(R.id.item_task_reward_layout);
        rewardIcon = itemView.findViewById(R.id.item_task_reward_icon);
        rewardView = itemView.findViewById(R.id.item_task_reward);
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getProgressView() {
        return progressView;
    }

    public View getRewardLayout() {
        return rewardLayout;
    }

    public View getRewardIcon() {
        return rewardIcon;
    }

    public TextView getRewardView() {
        return rewardView;
    }
}
