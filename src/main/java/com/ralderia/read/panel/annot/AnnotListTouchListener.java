package com.ralderia.read.panel.annot;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the list while the search field has the keyboard puts the keyboard away.
 */
class AnnotListTouchListener implements View.OnTouchListener {
    final AnnotPanel panel;

    AnnotListTouchListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && panel.searchEdit.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(panel.searchEdit.getWindowToken(), 0);
        }
        return false;
    }
}
