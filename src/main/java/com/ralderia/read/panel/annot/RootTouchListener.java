package com.ralderia.read.panel.annot;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the panel outside the search field ends an empty search.
 */
class RootTouchListener implements View.OnTouchListener {
    final AnnotPanel.AnnotController controller;
    final AnnotPanel panel;

    RootTouchListener(AnnotPanel.AnnotController controller, AnnotPanel panel) {
        this.controller = controller;
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && panel.searchEdit.hasFocus()
                && panel.searchEdit.getText().length() == 0)
            panel.setSearchActive(false);
        return false;
    }
}
