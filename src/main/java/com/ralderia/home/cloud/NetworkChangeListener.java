package com.ralderia.home.cloud;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.NetworkListener;

/**
 * When the network comes back, the next waiting transfer starts.
 */
class NetworkChangeListener implements NetworkListener {
    final CloudModule owner;

    NetworkChangeListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        if (!connected || owner.currentTask != null) {
            return;
        }
        TransferTask next = owner.nextPendingTask(0);
        if (next != null) {
            owner.currentTask = next;
            next.active = true;
            next.start(owner.taskHandler, owner.taskCallback);
            AppContext.getInstance().getThreadManager().execute(next);
        }
    }
}
