/*
 * Stand-in for the BGASwipeBackLayout swipe-back library: the activity forwards its touches to
 * dispatchTouchEvent; a drag that starts within 24dp of the left edge and is released more than a
 * third of the screen width to the right finishes the activity, when the delegate supports swipe
 * back. Drags that start on a view of one of the classes given to init() are left alone.
 */
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BGASwipeBackHelper {

    /** The activity's side: whether it may be swiped back, and what to do once it was. */
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutExecuted();
    }

    private static final List<Class<? extends View>> problemViewClasses = new ArrayList<>();

    private final Activity activity;
    private final Delegate delegate;
    private boolean tracking;
    private float downX;

    public static void init(Application application, List<Class<? extends View>> problemViewClazzList) {
        problemViewClasses.clear();
        if (problemViewClazzList != null) problemViewClasses.addAll(problemViewClazzList);
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Returns true when the event completed a swipe back (the activity then finishes). */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View decor = activity.getWindow().getDecorView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = 24 * activity.getResources().getDisplayMetrics().density;
                downX = ev.getRawX();
                tracking = delegate.isSupportSwipeBack() && downX <= edge
                        && !isProblemView(viewAt(decor, (int) ev.getRawX(), (int) ev.getRawY()));
                return false;
            case MotionEvent.ACTION_UP:
                boolean swiped = tracking && ev.getRawX() - downX > decor.getWidth() / 3f;
                tracking = false;
                if (swiped) {
                    delegate.onSwipeBackLayoutExecuted();
                    swipeBackward();
                }
                return swiped;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return false;
            default:
                return false;
        }
    }

    /** Leaves the activity, as a completed swipe does. */
    public void swipeBackward() {
        if (!activity.isFinishing()) activity.finish();
    }

    private static boolean isProblemView(View view) {
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            for (Class<? extends View> clazz : problemViewClasses) {
                if (clazz.isInstance(view)) return true;
            }
        }
        return false;
    }

    /** The deepest visible view under a screen point. */
    private static View viewAt(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (view.getVisibility() != View.VISIBLE || x < location[0] || y < location[1]
                || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = viewAt(group.getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        return view;
    }
}
