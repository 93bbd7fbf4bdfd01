/*
 * Stand-in for the NewbieGuide guide-overlay library: handed a guide page's own layout right after
 * it is inflated, so the caller can fill it in.
 */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
