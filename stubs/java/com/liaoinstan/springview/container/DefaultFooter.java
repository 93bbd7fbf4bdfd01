/*
 * Stand-in for the SpringView pull-to-load library: its footer (the "loading more" strip that
 * SpringView shows at the bottom of its list while the listener loads the next page).
 */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(Color.parseColor("#999999"));
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        setText("加载中...");
    }
}
