package com.ralderia.home.help;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralderia.app.util.KeyboardUtil;

/**
 * A touch on the activation dialog outside the code field closes the keyboard.
 */
class ActivationCodeTouchListener implements View.OnTouchListener {
    final HelpModule owner;
    final EditText codeView;

    ActivationCodeTouchListener(HelpModule owner, EditText codeView) {
        this.owner = owner;
        this.codeView = codeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && codeView.hasFocus()) {
            KeyboardUtil.hideKeyboard(v);
            codeView.clearFocus();
        }
        return false;
    }
}
