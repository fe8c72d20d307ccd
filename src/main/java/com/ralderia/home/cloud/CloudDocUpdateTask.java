package com.ralderia.home.cloud;

import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Event;

/**
 * Brings a cloud document that is being opened up to date with its drive, on a worker thread;
 * the listener hears whether the local copy can be used.
 */
class CloudDocUpdateTask implements Runnable {
    final CloudModule owner;
    final Document doc;
    final DM_Event.EventListener listener;

    CloudDocUpdateTask(CloudModule owner, Document doc, DM_Event.EventListener listener) {
        this.owner = owner;
        this.doc = doc;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.updateDoc(doc.filePath, listener);
    }
}
