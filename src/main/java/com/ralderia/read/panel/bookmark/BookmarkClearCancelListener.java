package com.ralderia.read.panel.bookmark;

import android.view.View;

/**
 * Cancel on the clear-all confirmation: nothing is deleted.
 */
class BookmarkClearCancelListener implements View.OnClickListener {
    final BookmarkClearClickListener clearListener;

    BookmarkClearCancelListener(BookmarkClearClickListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public void onClick(View v) {
        clearListener.panel.clearDialog.dismiss();
    }
}
