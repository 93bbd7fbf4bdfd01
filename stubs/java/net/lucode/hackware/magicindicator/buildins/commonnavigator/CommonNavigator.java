/*
 * Stand-in for the MagicIndicator tab-indicator library: a horizontally scrolling row of the
 * adapter's title views with the adapter's indicator drawn in the same frame. The selected title
 * gets onSelected, the others onDeselected, and the row scrolls to keep the selected one in view.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private static final int SCROLL_STATE_IDLE = 0;

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleRow;
    private final List<View> titleViews = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selectedIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        build();
    }

    /** Recreates the titles and the indicator from the adapter. */
    private void build() {
        titleRow.removeAllViews();
        titleViews.clear();
        if (indicator != null) content.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        Context context = getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            titleViews.add(title);
            titleRow.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            indicator.onTitlesProvided(titleViews);
            content.addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= titleViews.size()) selectedIndex = 0;
        onPageSelected(selectedIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the indicator follows the drag here. The library's navigator also tells each title
        // how far it is being entered or left (onEnter/onLeave), which this stub's title interface
        // does not have.
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (position >= 0 && position < count) {
            View title = titleViews.get(position);
            scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager comes to rest, the indicator settles under the selected title.
        if (state == SCROLL_STATE_IDLE && indicator != null) indicator.onPageScrolled(selectedIndex, 0f, 0);
    }
}
