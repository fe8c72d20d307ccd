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
        // 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN. Enter hides the keyboard and is
        // consumed; other keys pass through.
        if (66 != keyCode || event.getAction() != 0) {
            return false;
        }
        this.editListener.panel.hideKeyboard();
        return true;
    }
}
