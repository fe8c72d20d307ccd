package com.ralderia.app.event;

/**
 * Hears documents being added to and removed from the list of open documents, by id.
 */
public interface DocIdCallback extends DocEventListener {
    /** same is true when the document was already open under oldName. */
    default void onAdded(String docId, String oldName, boolean same) {}

    default void onRemoved(String docId) {}
}
