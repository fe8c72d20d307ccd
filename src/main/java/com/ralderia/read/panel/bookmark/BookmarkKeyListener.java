package com.ralderia.read.panel.bookmark;

import android.view.KeyEvent;
import android.view.View;

class BookmarkKeyListener implements View.OnKeyListener {
    final BookmarkEditListener editListener;

    BookmarkKeyListener(BookmarkEditListener bookmarkEditListener) {
        this.editListener = bookmarkEditListener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter on key down hides the keyboard and is
        // consumed; other keys pass through.
        if (KeyEvent.KEYCODE_ENTER != keyCode || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        this.editListener.panel.hideKeyboard();
        return true;
    }
}
