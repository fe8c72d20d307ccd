package com.ralderia.read.imp;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the view bar closes it.
 */
class ToolBarTouchOutsideListener implements View.OnTouchListener {
    final ReadMainFrame owner;

    ToolBarTouchOutsideListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE)
            return false;
        owner.dismissViewBar();
        return true;
    }
}
