/*
 * Stand-in for the NewbieGuide guide-overlay library: a guide on screen. It lays a full-screen
 * overlay over the activity's decor view, one page at a time: the page's background colour with
 * holes over the highlighted views, the page's layout, and each highlight's relative layout beside
 * it. A tap on a highlight runs its click listener; a tap on one of the page's click ids, or
 * anywhere when the page is everywhere-cancelable, moves to the next page or ends the guide.
 * Without alwaysShow(true) a label is shown only once per app (prefs "newbie_guide").
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

public class Controller {

    private static final String PREFS = "newbie_guide";

    private final Builder builder;
    private ViewGroup decor;
    private GuideLayout current;
    private int pageIndex;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // NewbieGuide keeps a show count per label and compares it with setShowCounts (once by
        // default); this stub keeps only a true flag per label, so a label is shown once.
        if (!builder.alwaysShow && prefs.getBoolean(builder.label, false)) return;
        prefs.edit().putBoolean(builder.label, true).apply();
        decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        showing = true;
        showPage(0);
        if (builder.listener != null) builder.listener.onShowed(this);
    }

    /** Takes the guide away and tells the listener, once. */
    public void remove() {
        if (!showing) return;
        showing = false;
        removeCurrentPage();
        if (builder.listener != null) builder.listener.onRemoved(this);
    }

    private void showPage(int index) {
        pageIndex = index;
        GuidePage page = builder.pages.get(index);
        current = new GuideLayout(builder.activity, page);
        decor.addView(current, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.enterAnimation != null) current.startAnimation(page.enterAnimation);
        if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(current.pageView, this);
    }

    private void removeCurrentPage() {
        GuidePage page = builder.pages.get(pageIndex);
        // A view removed while animating is still drawn until its exit animation ends.
        if (page.exitAnimation != null) current.startAnimation(page.exitAnimation);
        decor.removeView(current);
    }

    private void nextPage() {
        if (!showing) return;
        if (pageIndex + 1 < builder.pages.size()) {
            removeCurrentPage();
            showPage(pageIndex + 1);
        } else {
            remove();
        }
    }

    /** The overlay of one page. */
    private class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final List<View> relativeViews = new ArrayList<>();
        private final List<RelativeGuide> relativeGuides = new ArrayList<>();
        private final List<View> relativeTargets = new ArrayList<>();
        View pageView;

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(page.backgroundColor);
            LayoutInflater inflater = LayoutInflater.from(context);
            OnClickListener next = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextPage();
                }
            };
            if (page.layoutRes != 0) {
                pageView = inflater.inflate(page.layoutRes, this, false);
                addView(pageView);
                for (int id : page.clickToDismissIds) {
                    View target = pageView.findViewById(id);
                    if (target != null) target.setOnClickListener(next);
                }
            }
            for (int i = 0; i < page.highlights.size(); i++) {
                RelativeGuide guide = page.highlightOptions.get(i).relativeGuide;
                if (guide == null) continue;
                View view = inflater.inflate(guide.layoutRes, this, false);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                relativeViews.add(view);
                relativeGuides.add(guide);
                relativeTargets.add(page.highlights.get(i));
            }
        }

        /** Where a highlighted view lies, in this overlay's coordinates. */
        private Rect rectOf(View view) {
            int[] target = new int[2];
            int[] self = new int[2];
            view.getLocationInWindow(target);
            getLocationInWindow(self);
            int left = target[0] - self[0];
            int top = target[1] - self[1];
            return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            for (int i = 0; i < relativeViews.size(); i++) {
                View view = relativeViews.get(i);
                RelativeGuide guide = relativeGuides.get(i);
                Rect rect = rectOf(relativeTargets.get(i));
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                int x = Math.max(0, Math.min(getWidth() - w, rect.centerX() - w / 2));
                int y = Math.max(0, Math.min(getHeight() - h, rect.centerY() - h / 2));
                switch (guide.gravity) {
                    case Gravity.TOP: y = rect.top - guide.padding - h; break;
                    case Gravity.BOTTOM: y = rect.bottom + guide.padding; break;
                    case Gravity.LEFT: x = rect.left - guide.padding - w; break;
                    case Gravity.RIGHT: x = rect.right + guide.padding; break;
                }
                view.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (View view : page.highlights) {
                Rect rect = rectOf(view);
                path.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
            for (int i = 0; i < page.highlights.size(); i++) {
                View view = page.highlights.get(i);
                OnClickListener listener = page.highlightOptions.get(i).onClickListener;
                if (listener != null && rectOf(view).contains((int) event.getX(), (int) event.getY())) {
                    listener.onClick(view);
                }
            }
            if (page.everywhereCancelable) nextPage();
            return true;
        }
    }
}
