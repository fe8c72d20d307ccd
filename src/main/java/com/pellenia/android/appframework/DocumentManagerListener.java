package com.pellenia.android.appframework;

/**
 * Hears the documents of the DocumentManager change.
 */
public interface DocumentManagerListener {
    void onDocumentAdded(Document document);

    void onDocumentRemoved(Document document);

    void onDocumentUpdated(Document document);

    void onThumbnailGenerated(Document document);
}
