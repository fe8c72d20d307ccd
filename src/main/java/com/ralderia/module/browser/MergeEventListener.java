package com.ralderia.module.browser;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * The merge panel chose the files: they are merged off the UI thread.
 */
class MergeEventListener implements DM_Event.EventListener {
    final CreatePdfPanel owner;

    MergeEventListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final DM_Event event, boolean success, int error, DM_Page page) {
        if (!success || event == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                owner.mergeFiles(event);
            }
        }).start();
    }
}
