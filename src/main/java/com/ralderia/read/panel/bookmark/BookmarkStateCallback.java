/*
 * Takes the current page's object number and marks the bookmark button as bookmarked only if the
 * panel holds a bookmark with that number. On failure the button is left as it was.
 */
package com.ralderia.read.panel.bookmark;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.common.ResultCallback;

class BookmarkStateCallback implements ResultCallback<Integer, Void, Void> {
    final BookmarkPanel panel;

    BookmarkStateCallback(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onProgress(long value) {
    }

    @Override
    public void onResult(boolean success, Integer result, Void extra, Void pageView) {
        if (success) {
            // The log line puts the current page index beside the object number.
            AppLogger.info("suyu", String.format("BKMK updateButtonState~  %d - %d", new Object[]{Integer.valueOf(this.panel.reader.getCurrentPageIndex()), result}));
            if (this.panel.isBookmarked(result)) {
                this.panel.bookmarkButton.setBookmarked(true);
            } else {
                this.panel.bookmarkButton.setBookmarked(false);
            }
        }
    }
}
