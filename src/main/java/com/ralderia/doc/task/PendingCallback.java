package com.ralderia.doc.task;

/**
 * A callback shared by several render jobs; it is called once the last of them has finished.
 */
abstract class PendingCallback implements DocTask.DocTaskCallback {
    private int pending;

    void addPending() {
        pending++;
    }

    void completeOne() {
        if (pending > 0)
            pending--;
    }

    int getPending() {
        return pending;
    }
}
