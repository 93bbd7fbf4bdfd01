/*
 * Hosts the app's four tabs as fragments in one container. All four are added once and then shown
 * or hidden, and the btn extra of a launching or new intent picks the tab. onInitView returns
 * early to the login screen when the session has no openid, so later steps check loggedIn before
 * touching views or loading data. loadBottomMenu stores the task page URL in preferences, rebuilds
 * the task tab when the URL changed, and passes the guide settings to MyApplication. Back asks the
 * server for recommended articles and shows them in a dialog before leaving, and an EventBus
 * subscription reacts to JsMessageEvents aimed at this screen.
 */
package com.zenvorix.weixin.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.activity.fragment.MineFragment;
import com.zenvorix.weixin.activity.fragment.QuestFragment;
import com.zenvorix.weixin.activity.fragment.VideoFragment;
import com.zenvorix.weixin.activity.login.LoginActivity;
import com.zenvorix.weixin.adapter.ExitArticleListAdapter;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.base.BaseRequest;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.bean.JsMessageEvent;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.client.ApiResponse;
import com.zenvorix.weixin.net.client.NetworkScheduler;
import com.zenvorix.weixin.net.response.BottomMenuDataResponse;
import com.zenvorix.weixin.net.response.ExitAppResponse;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.Navigator;
import com.zenvorix.weixin.utils.PrefUtils;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the launcher. Without a logged-in user it opens the login screen; otherwise it shows the
 * home, video, task and mine tabs and loads the bottom-menu data (task page URL, new-user guide)
 * once. Back offers the recommended articles before the app is left.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "MainActivity";

    /**
     * Each tab index is also a position in tabViews and the suffix of its fragment's tag.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_VIDEO = 1;
    private static final int TAB_QUEST = 2;
    private static final int TAB_MINE = 3;

    private TextView[] tabViews;
    /**
     * Stays -1 until the first showTab; onNewIntent falls back to it when btn gives no tab.
     */
    private int currentTab = -1;
    /**
     * Set once in onInitView. When false, tabViews and the fragments were never created, so
     * onInitData and onNewIntent must not use them.
     */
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
        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabViews = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_video),
                findViewById(R.id.main_tab_quest), findViewById(R.id.main_tab_mine)};
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        // addTabs has to run first, because showTab finds each tab's fragment by its tag.
        addTabs();
        showTab(tabOf(getIntent().getStringExtra("btn"), TAB_HOME));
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
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        if (loggedIn) {
            showTab(tabOf(intent.getStringExtra("btn"), currentTab));
        }
    }

    /**
     * The tab of a "btn" value: the tabs in their order, 首页 "0", 视频 "1", 任务 "2", 我的 "3";
     * a higher number is the last tab. No or a non-numeric btn keeps fallback.
     */
    private int tabOf(String btn, int fallback) {
        try {
            // Parses and then clamps into 0..3. For example, " 2 " trims to the task tab, and "-1"
            // clamps to 0, the home tab. A null btn fails at trim and, like unparseable text,
            // lands in the catch.
            return Math.min(Math.max(Integer.parseInt(btn.trim()), 0), TAB_MINE);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The tab's fragment, tagged "tab" + index. */
    private Fragment tabFragment(int index) {
        // Returns null for a tab whose fragment has not been added yet.
        return getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** A new fragment for the tab: the home and video tabs are type tabs of articles and of videos. */
    private Fragment newTab(int index) {
        switch (index) {
            case TAB_HOME:
                // The home and video tabs are both VideoFragment, told apart by the type string,
                // the index and the type-data key passed here.
                return VideoFragment.Companion.newInstance("article", 0, AppConfig.instance.getArticleTypeDataKey());
            case TAB_VIDEO:
                return VideoFragment.Companion.newInstance("video", 1, AppConfig.instance.getVideoTypeDataKey());
            case TAB_QUEST:
                return new QuestFragment();
            default:
                return new MineFragment();
        }
    }

    /** Adds the tabs' fragments that are not there yet; showTab then hides all but one. */
    private void addTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = TAB_HOME; i <= TAB_MINE; i++) {
            if (tabFragment(i) == null) {
                ft.add(R.id.main_container, newTab(i), "tab" + i);
            }
        }
        // commitNow makes the fragments findable by tag before showTab runs. The AllowingStateLoss
        // form lets this run even after state was saved, as it can from the network callback in
        // handleBottomMenu.
        ft.commitNowAllowingStateLoss();
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = TAB_HOME; i <= TAB_MINE; i++) {
            if (i == index) {
                // Every tab is touched on each call: the chosen one is shown and the others
                // hidden, so only the chosen fragment stays visible.
                ft.show(tabFragment(i));
            } else {
                ft.hide(tabFragment(i));
            }
        }
        ft.commitNowAllowingStateLoss();
        // Kept for onNewIntent's fallback and for handleBottomMenu, which shows the same tab again
        // after rebuilding the task fragment.
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == index ? Color.parseColor("#D8392C") : Color.parseColor("#888888"));
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the four tab views; tabViews is in tab order, so the
        // matching index is the tab index.
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                showTab(i);
            }
        }
    }

    /** Back asks for the articles to recommend; the app is left at once when they can't be had. */
    @Override
    public void onBackPressed() {
        // The override returns before the reply arrives, so the default back behaviour runs only
        // from the callbacks, through MainActivity.super. Each back press sends a new request.
        String request = new Gson().toJson(new BaseRequest<>(UserSession.instance.getOpenId()));
        ApiHttpClient.getInstance().getApiService().getExitAppInfoData(AppConfig.instance.getExitAppKey(), request)
                .compose(NetworkScheduler.<ExitAppResponse>compose())
                .subscribe(new ApiResponse<ExitAppResponse>() {
                    @Override
                    public void onReqSuccess(ExitAppResponse result) {
                        if ("ok".equals(result.getRet()) && result.getDatas() != null) {
                            showExitDialog(result.getDatas());
                        } else {
                            MainActivity.super.onBackPressed();
                        }
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        mPrint(MainActivity.this, TAG, "onBackPressed::onReqFailed::errMsg = " + errMsg);
                        MainActivity.super.onBackPressed();
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    /** The recommended articles; a row opens its article, 退出 finishes every activity of the app. */
    private void showExitDialog(final List<ExitAppResponse.DatasBean> articles) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ExitArticleListAdapter adapter = new ExitArticleListAdapter(this, articles);
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("推荐阅读").setView(list)
                .setPositiveButton("退出", (d, which) -> {
                    // Walks a copy of MyApplication's activity list, so changes to that list while
                    // activities finish do not touch the loop.
                    for (Activity activity : new ArrayList<>(MyApplication.Companion.getMActivityLists())) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Set after show() because the listener needs the dialog. A tapped row closes the dialog
        // and opens its article, leaving the app running.
        adapter.setListener((view, position) -> {
            dialog.dismiss();
            ExitAppResponse.DatasBean item = articles.get(position);
            Navigator.instance.openListItem(this, item.getArt_url(), item.getArt_source(), item.getArt_id(), item.getArt_classify());
        });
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
        // A null questUrl is treated as empty, both for storing and for the comparison below.
        String questUrl = datas.getQuestUrl() != null ? datas.getQuestUrl() : "";
        String oldUrl = PrefUtils.getString(this, AppConfig.instance.getQuestUrlKey(), "");
        // The old value is read before the new one is written, so the comparison below can see a
        // change.
        PrefUtils.putString(this, AppConfig.instance.getQuestUrlKey(), questUrl);
        // QuestFragment reads the URL once, when its view is made: one made with another URL is
        // made again.
        if (!questUrl.equals(oldUrl) && !isFinishing()) {
            // Removing the task fragment lets addTabs re-add just that missing tab. showTab then
            // applies show and hide again, so the new fragment is visible only if it is the
            // current tab. With A stored, a reply with B rebuilds the tab, while a reply with A
            // again does nothing. Nothing is rebuilt while the activity is finishing.
            getSupportFragmentManager().beginTransaction().remove(tabFragment(TAB_QUEST)).commitNowAllowingStateLoss();
            addTabs();
            showTab(currentTab);
        }
        BottomMenuDataResponse.DatasBean.GuideBean guide = datas.getGuide();
        if (guide != null) {
            // Set only when the reply carries a guide; otherwise MyApplication keeps its earlier
            // values.
            MyApplication.Companion.setNewUserTaskWebDetailShowGuide(guide.getShowGuide());
            MyApplication.Companion.setNewUserTaskWebDetailGuideText(guide.getGuideText());
        }
    }

    @Subscribe
    public void onShowRewardDialog(JsMessageEvent event) {
        // Every JsMessageEvent posted while this activity is registered arrives here; the type
        // string picks out those meant for this screen. String.valueOf turns a null showMsg into
        // the text null.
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
        // Unregisters only when registered, which covers the logged-out path where register was
        // never called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
