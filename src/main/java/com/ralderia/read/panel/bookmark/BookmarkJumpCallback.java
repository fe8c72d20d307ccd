/*
 * Finishes a bookmark jump once the page index for the bookmark's object number arrives. On
 * success it logs the mapping, sends the reader to that page and dismisses the mode dialog. On
 * failure nothing happens.
 */
package com.ralderia.read.panel.bookmark;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.state.DocViewState;

class BookmarkJumpCallback implements ResultCallback<Integer, Void, Void> {
    final BookmarkItem item;
    final BookmarkItemClickListener listener;

    BookmarkJumpCallback(BookmarkItemClickListener bookmarkItemClickListener, BookmarkItem bookmarkItem) {
        this.listener = bookmarkItemClickListener;
        this.item = bookmarkItem;
    }

    @Override
    public void onProgress(long value) {
    }

    @Override
    public void onResult(boolean success, Integer iPageIndex, Void tagInfo, Void dm_Document) {
        if (success) {
            // The DocViewState only carries the page index between the log line and gotoPage.
            DocViewState state = new DocViewState();
            state.pageIndex = iPageIndex.intValue();
            AppLogger.info("suyu", String.format("BKMK jump to page : %d - %d", new Object[]{Integer.valueOf(this.item.pageObjNum), Integer.valueOf(state.pageIndex)}));
            this.listener.panel.reader.gotoPage(state.pageIndex, 0.0f, 0.0f, true);
            AppContext.getInstance().getReaderContext().getMainFrame().dismissModeDialog();
        }
    }
}
