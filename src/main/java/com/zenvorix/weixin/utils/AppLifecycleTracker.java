/*
 * Counts started activities to tell listeners when the app moves between foreground and
 * background, and passes each activity creation and destruction on to stack listeners. The
 * Application must register the instance from getInstance as its lifecycle callbacks before any of
 * this happens. startedCount is the one piece of shared state. onActivityStarted raises it and
 * onActivityStopped lowers it, so the foreground event fires on the step from 0 to 1 and the
 * background event on the step from 1 to 0. Listeners added after activities have started get no
 * catch-up call.
 */
package com.zenvorix.weixin.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities once registered with the Application: reports each activity created
 * and destroyed, and when the app comes to the foreground (first activity started) or goes to the
 * background (last activity stopped).
 */
public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public interface ActivityStackListener {
        void addActivityToList(Activity activity);

        void removeActivityFromList(Activity activity);
    }

    private static AppLifecycleTracker instance;

    private final List<ForegroundListener> foregroundListeners = new ArrayList<>();
    private final List<ActivityStackListener> stackListeners = new ArrayList<>();
    private final Application application;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; it is zero while no
     * activity is started.
     */
    private int startedCount;

    private AppLifecycleTracker(Application application) {
        this.application = application;
    }

    /** The one tracker of this application (a new application gets a new one); the caller registers it. */
    public static synchronized AppLifecycleTracker getInstance(Application application) {
        // A different Application object replaces the tracker, so listeners added to the old one
        // are dropped with it.
        if (instance == null || instance.application != application) {
            instance = new AppLifecycleTracker(application);
        }
        return instance;
    }

    public void addForegroundListener(ForegroundListener listener) {
        foregroundListeners.add(listener);
    }

    public void addActivityStackListener(ActivityStackListener listener) {
        stackListeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityStackListener listener : stackListeners) {
            listener.addActivityToList(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count. Going from 0 to 1 (the first start, or a
        // return from the background) fires the foreground event; a second activity starting (1 to
        // 2) fires nothing.
        if (startedCount++ == 0) {
            for (ForegroundListener listener : foregroundListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new count, so only the last stop (1 to 0) reports the
        // background. Moving from activity A to B starts B (count 2) before A stops (back to 1),
        // so no background event fires in between.
        if (--startedCount == 0) {
            for (ForegroundListener listener : foregroundListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityStackListener listener : stackListeners) {
            listener.removeActivityFromList(activity);
        }
    }
}
