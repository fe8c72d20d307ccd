package com.ralderia.view.dialog;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key of the rename field closes the keyboard instead of adding a line.
 */
class RenameKeyListener implements View.OnKeyListener {
    final UIDocSaveAsDialog dialog;

    RenameKeyListener(UIDocSaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                    v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }
}
