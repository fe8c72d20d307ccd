package com.pellenia.android.appframework;

/**
 * Hears the page changes of a DocumentSession.
 */
public interface DocumentSessionEditListener {
    void onPageAdded(DocumentSession session, int pageIndex);

    void onDidMovePage(DocumentSession session, int oldPageIndex, int newPageIndex);

    void onDidRemovePage(DocumentSession session, int pageIndex);

    void onDidReplacePage(DocumentSession session, int pageIndex);
}
