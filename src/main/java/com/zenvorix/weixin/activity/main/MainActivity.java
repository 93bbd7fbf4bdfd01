package com.zenvorix.weixin.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.activity.fragment.QuestFragment;
import com.zenvorix.weixin.activity.fragment.VideoFragment;
import com.zenvorix.weixin.activity.login.LoginActivity;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.bean.JsMessageEvent;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.client.ApiResponse;
import com.zenvorix.weixin.net.client.NetworkScheduler;
import com.zenvorix.weixin.net.response.BottomMenuDataResponse;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.PrefUtils;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面: the launcher. Without a logged-in user it opens the login screen; otherwise it shows the
 * video and task tabs and loads the bottom-menu data (task page URL, new-user guide) once.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "MainActivity";

    private static final int TAB_VIDEO = 0;
    private static final int TAB_QUEST = 1;

    private TextView[] tabViews;
    private int currentTab = -1;
    private boolean loggedIn;

    @Override
    protected int onInflaterLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.transparent);
        loggedIn = !TextUtils.isEmpty(UserSession.instance.getOpenId());
        if (!loggedIn) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabViews = new TextView[]{(TextView) findViewById(R.id.main_tab_video), (TextView) findViewById(R.id.main_tab_quest)};
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        addTabs();
        showTab(tabOf(getIntent().getStringExtra("btn"), TAB_VIDEO));
    }

    @Override
    protected void onInitData() {
        if (loggedIn) {
            loadBottomMenu();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (loggedIn) {
            showTab(tabOf(intent.getStringExtra("btn"), currentTab));
        }
    }

    /**
     * The tab of a "btn" value: "0" is the video tab, "1" and every higher number the task tab
     * (the last one). Pages and WebDetailActivity name the task tab "4", after its place in a
     * longer bottom bar. No or a non-numeric btn keeps fallback.
     */
    private int tabOf(String btn, int fallback) {
        try {
            return Math.min(Math.max(Integer.parseInt(btn.trim()), 0), TAB_QUEST);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The tab's fragment, tagged "tab" + index. */
    private Fragment tabFragment(int index) {
        return getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** Adds the tabs' fragments that are not there yet; showTab then hides all but one. */
    private void addTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (tabFragment(TAB_VIDEO) == null) {
            ft.add(R.id.main_container, new VideoFragment(), "tab" + TAB_VIDEO);
        }
        if (tabFragment(TAB_QUEST) == null) {
            ft.add(R.id.main_container, new QuestFragment(), "tab" + TAB_QUEST);
        }
        ft.commitNowAllowingStateLoss();
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = TAB_VIDEO; i <= TAB_QUEST; i++) {
            if (i == index) {
                ft.show(tabFragment(i));
            } else {
                ft.hide(tabFragment(i));
            }
        }
        ft.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == index ? Color.parseColor("#D8392C") : Color.parseColor("#888888"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tab_video) {
            showTab(TAB_VIDEO);
        } else if (v.getId() == R.id.main_tab_quest) {
            showTab(TAB_QUEST);
        }
    }

    private void loadBottomMenu() {
        String request = new Gson().toJson(new BaseRequest<>(UserSession.instance.getOpenId()));
        ApiHttpClient.getInstance().getApiService().getBottomMenuData(AppConfig.instance.getBottomMenuKey(), request)
                .compose(NetworkScheduler.<BottomMenuDataResponse>compose())
                .subscribe(new ApiResponse<BottomMenuDataResponse>() {
                    @Override
                    public void onReqSuccess(BottomMenuDataResponse result) {
                        if ("ok".equals(result.getRet()) && result.getDatas() != null) {
                            handleBottomMenu(result.getDatas());
                        } else {
                            ToastUtils.showToast("" + result.getReturn_msg());
                        }
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        mPrint(MainActivity.this, TAG, "loadBottomMenu::onReqFailed::errMsg = " + errMsg);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    private void handleBottomMenu(BottomMenuDataResponse.DatasBean datas) {
        String questUrl = datas.getQuestUrl() != null ? datas.getQuestUrl() : "";
        String oldUrl = PrefUtils.getString(this, AppConfig.instance.getQuestUrlKey(), "");
        PrefUtils.putString(this, AppConfig.instance.getQuestUrlKey(), questUrl);
        // QuestFragment reads the URL once, when its view is made: one made with another URL is
        // made again.
        if (!questUrl.equals(oldUrl) && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(tabFragment(TAB_QUEST)).commitNowAllowingStateLoss();
            addTabs();
            showTab(currentTab);
        }
        BottomMenuDataResponse.DatasBean.GuideBean guide = datas.getGuide();
        if (guide != null) {
            MyApplication.Companion.setNewUserTaskWebDetailShowGuide(guide.getShowGuide());
            MyApplication.Companion.setNewUserTaskWebDetailGuideText(guide.getGuideText());
        }
    }

    @Subscribe
    public void onShowRewardDialog(JsMessageEvent event) {
        if ("MainActivity".equals(event.getType())) {
            addJifeiView(String.valueOf(event.getShowMsg()));
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
