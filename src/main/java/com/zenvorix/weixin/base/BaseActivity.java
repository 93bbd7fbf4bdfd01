package com.zenvorix.weixin.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

/**
 * Base of the app's screens: sets the layout and calls the init hooks, colours the status bar,
 * finishes on a swipe from the left edge and shows the reading-reward text.
 */
public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    private BGASwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        setContentView(onInflaterLayout());
        onInitView();
        onInitData();
    }

    protected abstract int onInflaterLayout();

    protected abstract void onInitView();

    protected abstract void onInitData();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper takes the touch when it is a swipe from the left edge.
        if (mSwipeBackHelper != null && mSwipeBackHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Colours the status bar with the colour resource; before Android 5.0 the bar is only made
     * translucent.
     */
    protected void initStatsBar(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 不输出任何日志
    protected void mPrint(Object who, String tag, String msg) {
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        finish();
    }

    /**
     * Shows the reward text over the content for 2 seconds. Safe to call from any thread (the
     * JS bridge posts its events from its own).
     */
    protected void addJifeiView(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout content = findViewById(android.R.id.content);
                final TextView jifeiView = new TextView(BaseActivity.this);
                jifeiView.setTag("jifei");
                jifeiView.setText(text);
                jifeiView.setTextSize(16);
                jifeiView.setTextColor(Color.WHITE);
                jifeiView.setBackgroundColor(Color.parseColor("#CC000000"));
                jifeiView.setPadding(40, 24, 40, 24);
                content.addView(jifeiView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                jifeiView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(jifeiView);
                    }
                }, 2000L);
            }
        });
    }
}
