/*
 * Stores the chosen alert value into the shared AppResult without signalling, since no thread
 * waits for a silent alert.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.SimpleCallback;

class SilentAlertCallback extends SimpleCallback<Integer, Void, Void> {

    final SilentAlertTask task;

    SilentAlertCallback(SilentAlertTask task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean successful, Integer value, Void a, Void b) {
        task.result.mResult = value;
    }
}
