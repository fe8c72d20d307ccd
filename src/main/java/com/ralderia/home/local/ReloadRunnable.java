/*
 * Runs on the UI thread once a thumbnail update ends, refreshing the owner's browser through the
 * callback chain and notifying the event manager.
 */
package com.ralderia.home.local;

import com.ralderia.app.AppContext;

class ReloadRunnable implements Runnable {

    final OperationCallback callback;

    ReloadRunnable(OperationCallback operationCallback) {
        this.callback = operationCallback;
    }

    @Override
    public void run() {
        callback.task.handler.owner.fileBrowser.refresh(true);
        AppContext.getInstance().getEventManager().notifyChanged();
    }
}
