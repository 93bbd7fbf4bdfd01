/*
 * Draws a 1px divider after each child of a RecyclerView. getItemOffsets reserves SIZE pixels
 * below every item in a vertical list, or to its right in a horizontal one. onDraw then paints a
 * rect in the paint's colour into exactly that gap, so the two methods must agree on orientation
 * and SIZE.
 */
package com.zenvorix.weixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px light grey line after each item of a list: below it for a vertical list, to its right for
 * a horizontal one (orientation as in LinearLayoutManager).
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels. It is used both to reserve the gap and to size the drawn rect; if the
     * two differed, the line would overlap the next item or leave a blank strip.
     */
    private static final int SIZE = 1;

    private final int orientation;
    private final Paint paint = new Paint();

    /**
     * The context is not used. Any orientation other than LinearLayoutManager.VERTICAL is treated
     * as horizontal.
     */
    public MyDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, SIZE);
        } else {
            outRect.set(0, 0, SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Translation is added so the line follows a child that an item animation is
                // moving. For example, bottom 120 and translationY -4.6 round to a line at 115.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + SIZE, paint);
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + SIZE, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
