package com.ralderia.app.task;

/**
 * Told that a background task has finished.
 */
public interface TaskDoneCallback {
    void onDone();
}
