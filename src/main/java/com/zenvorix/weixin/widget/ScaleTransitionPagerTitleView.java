/*
 * A MagicIndicator tab title. The superclass applies the selected or normal colour, then this
 * scales the view to 1.1 on selection and back to 1 on deselection.
 */
package com.zenvorix.weixin.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that, besides taking the selected colour, grows slightly while it is selected.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private static final float SELECTED_SCALE = 1.1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The super call runs first so the colour change still happens; the scale is applied
        // around the view's pivot.
        super.onSelected(index, totalCount);
        setScaleX(SELECTED_SCALE);
        setScaleY(SELECTED_SCALE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }
}
