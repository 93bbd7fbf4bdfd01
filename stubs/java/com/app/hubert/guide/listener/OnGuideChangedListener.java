/*
 * Stand-in for the NewbieGuide guide-overlay library: told when a guide overlay is shown and when
 * it is taken away.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
