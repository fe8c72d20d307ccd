/*
 * Completes a blocking alert by storing the chosen value in the task's AppResult and then
 * signalling the thread that waits in ndkAlert.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.SimpleCallback;

class AlertResultCallback extends SimpleCallback<Integer, Void, Void> {

    final AlertTask task;
    
    AlertResultCallback(AlertTask task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean successful, Integer value, Void a, Void b) {
        // The value is written before the signal, so the woken thread reads the answer rather than
        // the initial 0.
        task.result.mResult = value;
        task.dialog.signal();
    }
}
