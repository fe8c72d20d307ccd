/*
 * A touch listener that consumes nothing: every action returns false, so the view's own handling
 * and its parents still receive the events. The down, move and up branches behave the same as the
 * final return.
 */
package com.ralderia.read.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * MoveTouchListener - Lets every touch event pass through.
 */
class MoveTouchListener implements View.OnTouchListener {
    final SearchViewPanel panel;

    MoveTouchListener(SearchViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            return false;
        }
        return false;
    }
}
