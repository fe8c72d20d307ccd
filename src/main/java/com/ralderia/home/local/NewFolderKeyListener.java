package com.ralderia.home.local;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keeps the Enter key out of a one-line name field, so a name never holds a line break.
 */
class NewFolderKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
