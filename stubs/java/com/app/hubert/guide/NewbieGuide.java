/*
 * Stand-in for the NewbieGuide guide-overlay library: the entry point, a builder for a guide
 * shown over the given activity.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
