/*
 * Timer task that asks the panel's input method manager to show the soft keyboard for the panel's
 * input field. Both of those fields must already be set, as onRenameClicked sets them.
 */
package com.ralderia.read.panel.bookmark;

import java.util.TimerTask;

class BookmarkShowKeyboardTask extends TimerTask {
    final BookmarkPanel panel;

    BookmarkShowKeyboardTask(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void run() {
        this.panel.inputMethodManager.showSoftInput(this.panel.inputField, 0);
    }
}
