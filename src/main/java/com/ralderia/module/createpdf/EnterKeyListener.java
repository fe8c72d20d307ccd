package com.ralderia.module.createpdf;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.util.KeyboardUtil;

class EnterKeyListener implements View.OnKeyListener {
    final MergePdfPanel owner;

    EnterKeyListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter on key down only hides the keyboard and consumes the event. Key up
        // and all other keys pass through.
        if (KeyEvent.KEYCODE_ENTER != keyCode || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        KeyboardUtil.hideKeyboard(v);
        return true;
    }
}
