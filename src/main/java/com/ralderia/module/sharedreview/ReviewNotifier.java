package com.ralderia.module.sharedreview;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the review toolbar how many comments the last update pulled from the server, so it can
 * show them as a badge.
 */
class ReviewNotifier {

    interface Listener {
        void onCountChanged(int countAdded, int countModified, int countDeleted);
    }

    private static final ReviewNotifier instance = new ReviewNotifier();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    static ReviewNotifier getInstance() {
        return instance;
    }

    void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    void notifyCountChanged(int added, int modified, int deleted) {
        for (Listener listener : listeners) {
            listener.onCountChanged(added, modified, deleted);
        }
    }
}
