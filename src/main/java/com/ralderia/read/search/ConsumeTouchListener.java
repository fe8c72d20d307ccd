/*
 * Returning true for every event consumes all touches on the view it is set on, so they go no
 * further.
 */
package com.ralderia.read.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * ConsumeTouchListener - Consumes touch events to prevent propagation.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final SearchViewPanel panel;

    ConsumeTouchListener(SearchViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
