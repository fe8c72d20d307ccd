package com.ralderia.home.cloud;

import com.ralderia.doc.model.DM_Event;

/**
 * Updates a cloud document once its account is signed in again; without the account the
 * document can't be checked and the listener hears so.
 */
class ProviderLoadTask implements Runnable {
    final CloudModule owner;
    final String server;
    final String path;
    final String userId;
    final DM_Event.EventListener listener;

    ProviderLoadTask(CloudModule owner, String server, String path, String userId, DM_Event.EventListener listener) {
        this.owner = owner;
        this.server = server;
        this.path = path;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (owner.findUser(server, userId) == null) {
            listener.onEvent(null, false, 0, null);
            return;
        }
        owner.updateDoc(path, listener);
    }
}
