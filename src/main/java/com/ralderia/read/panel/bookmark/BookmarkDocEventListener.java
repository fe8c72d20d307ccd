/*
 * Refreshes the bookmark panel's view when a page is moved. Page removal, insertion and rotation
 * are ignored.
 */
package com.ralderia.read.panel.bookmark;

import com.ralderia.doc.DocView;

class BookmarkDocEventListener implements DocView.PageEventListener {
    final BookmarkPanel panel;

    BookmarkDocEventListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onPageMoved(int from, int to) {
        // The from and to indexes are not used; the whole view is refreshed.
        this.panel.updateView();
    }

    @Override
    public void onPageRemoved(int index) {
    }

    @Override
    public void onPageInserted(int index) {
    }

    @Override
    public void onPageRotated(int index) {
    }
}
