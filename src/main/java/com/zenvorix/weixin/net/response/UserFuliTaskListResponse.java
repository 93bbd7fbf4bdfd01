package com.zenvorix.weixin.net.response;

import java.util.List;

/**
 * The welfare-task list (deciphered body of the list call): today's income and the tasks.
 */
public class UserFuliTaskListResponse {

    private TopBean top;
    private List<TaskListBean> taskList;

    public TopBean getTop() {
        return top;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    // listtime stamps the list; it is sent back with each task click.
    public static class TopBean {
        private String todayAcount;
        private String topDesc;
        private String listtime;

        public String getTodayAcount() {
            return todayAcount;
        }

        public String getTopDesc() {
            return topDesc;
        }

        public String getListtime() {
            return listtime;
        }
    }

    // One task; done when successnum reaches turnindex. rewardtype 0 coins, 1 cash.
    public static class TaskListBean {
        private String pid;
        private String taskurl;
        private int turnindex;
        private String name;
        private int reward;
        private int rewardtype;
        private int successnum;

        public String getPid() {
            return pid;
        }

        public String getTaskurl() {
            return taskurl;
        }

        public int getTurnindex() {
            return turnindex;
        }

        public String getName() {
            return name;
        }

        public int getReward() {
            return reward;
        }

        public int getRewardtype() {
            return rewardtype;
        }

        public int getSuccessnum() {
            return successnum;
        }
    }
}
