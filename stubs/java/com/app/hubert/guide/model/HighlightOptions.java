/*
 * Stand-in for the NewbieGuide guide-overlay library: what goes with a highlighted view, namely
 * what a tap on it does and an optional layout placed beside it.
 */
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {

    public final View.OnClickListener onClickListener;
    public final RelativeGuide relativeGuide;

    private HighlightOptions(View.OnClickListener onClickListener, RelativeGuide relativeGuide) {
        this.onClickListener = onClickListener;
        this.relativeGuide = relativeGuide;
    }

    public static class Builder {

        private View.OnClickListener onClickListener;
        private RelativeGuide relativeGuide;

        public Builder setOnClickListener(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            this.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(onClickListener, relativeGuide);
        }
    }
}
