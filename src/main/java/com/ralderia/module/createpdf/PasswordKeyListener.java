package com.ralderia.module.createpdf;

import android.view.KeyEvent;
import android.view.View;
import com.ralderia.app.util.KeyboardUtil;

/**
 * Enter in the password field closes the keyboard instead of adding a line.
 */
class PasswordKeyListener implements View.OnKeyListener {
    final MergePdfPanel owner;

    PasswordKeyListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            KeyboardUtil.hideKeyboard(v);
        return true;
    }
}
