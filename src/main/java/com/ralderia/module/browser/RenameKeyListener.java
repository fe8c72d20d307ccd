package com.ralderia.module.browser;

import android.view.KeyEvent;
import android.view.View;
import com.ralderia.app.util.KeyboardUtil;

/**
 * Enter in the name field closes the keyboard.
 */
class RenameKeyListener implements View.OnKeyListener {
    final CreatePdfPanel owner;

    RenameKeyListener(CreatePdfPanel owner) {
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
