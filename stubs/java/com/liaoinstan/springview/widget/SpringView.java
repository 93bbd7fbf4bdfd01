/*
 * Stand-in for the SpringView pull-to-load library: a FrameLayout holding one RecyclerView. When
 * the list is scrolled or dragged past its last item it shows its footer and calls the listener's
 * onLoadmore() once; onFinishFreshAndLoad() ends that loading state and hides the footer again.
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.DefaultFooter;

public class SpringView extends FrameLayout {

    /** Listener: onRefresh() for a pull at the top, onLoadmore() for a pull past the bottom. */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** How the footer moves against the list. */
    public enum Type { OVERLAP, FOLLOW, DRAG }

    /** Which ends of the list may be pulled. */
    public enum Give { BOTH, TOP, BOTTOM, NONE }

    private DefaultFooter footer;
    private boolean enableFooter = true;
    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private RecyclerView list;
    private boolean loading;
    private float downY;

    public SpringView(Context context) {
        super(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFooter(DefaultFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(loading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Ends the loading state: hides the footer and puts the list back in place. */
    public void onFinishFreshAndLoad() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        if (list != null) list.setTranslationY(0);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (list == null) attachList(child);
    }

    /** Finds the first RecyclerView in the added view and watches its scrolling. */
    private void attachList(View view) {
        if (list != null) return;
        if (view instanceof RecyclerView) {
            list = (RecyclerView) view;
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) loadMoreIfAtEnd();
                }
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) attachList(group.getChildAt(i));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A drag upwards while the list already shows its end is a pull past the bottom.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            loadMoreIfAtEnd();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMoreIfAtEnd() {
        if (loading || list == null || listener == null || !enableFooter) return;
        if (give != Give.BOTH && give != Give.BOTTOM) return;
        if (list.canScrollVertically(1)) return;
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() != count - 1) return;
        loading = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            // FOLLOW and DRAG push the list up by the footer's height; OVERLAP draws it over the list.
            if (type != Type.OVERLAP) {
                footer.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                list.setTranslationY(-footer.getMeasuredHeight());
            }
        }
        listener.onLoadmore();
    }
}
