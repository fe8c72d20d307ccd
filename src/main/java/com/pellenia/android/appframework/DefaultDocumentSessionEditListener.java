package com.pellenia.android.appframework;

/// A default implementation for DocumentSessionEditListeners.
/// Can be used to override some methods of the interface without having to implement all of them individually.
public class DefaultDocumentSessionEditListener implements DocumentSessionEditListener {
	
    /**
     * Every callback here is empty, so a subclass overrides only the events it needs and the rest
     * are ignored.
     */
    public void onDidMovePage(com.pellenia.android.appframework.DocumentSession session, int oldPageIndex,
			int newPageIndex) {
    }

    public void onDidRemovePage(com.pellenia.android.appframework.DocumentSession session, int pageIndex) {
    }

    public void onDidReplacePage(com.pellenia.android.appframework.DocumentSession session, int pageIndex) {
    }

    public void onPageAdded(com.pellenia.android.appframework.DocumentSession session, int pageIndex) {
    }
}
