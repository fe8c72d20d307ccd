package com.ralderia.read.panel.bookmark;

import android.view.WindowManager;

import com.ralderia.app.common.ResultCallback;

class BookmarkAddCallback implements ResultCallback<Integer, Void, Void> {
    final BookmarkButtonListener listener;
    private final int requestPageIndex;

    BookmarkAddCallback(BookmarkButtonListener bookmarkButtonListener) {
        this.listener = bookmarkButtonListener;
        this.requestPageIndex = bookmarkButtonListener.panel.reader.getCurrentPageIndex();
    }

    @Override
    public void onProgress(long value) {
    }

    /**
     * pageObjNum is read only when success is true.
     */
    @Override
    public void onResult(boolean success, Integer pageObjNum, Void tagInfo, Void dm_Document) {
        if (success) {
            // Toggles the bookmark of the current page.
            if (this.listener.panel.isBookmarked(pageObjNum.intValue())) {
                this.listener.panel.bookmarkButton.setBookmarked(false);
                this.listener.panel.removeBookmark(pageObjNum, true);
            } else {
                // Adding uses the page index current when the lookup was requested together with
                // the object number.
                this.listener.panel.addBookmark(this.requestPageIndex, pageObjNum);
            }
            // The window is set back to fullscreen after the toggle.
            this.listener.panel.host.getMainFrame().getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
