/*
 * Listener whose onEvent does nothing; AddCallback passes it to the page refresh as the completion
 * callback.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class NoopCallback implements DM_Event.EventListener {
    final AddCallback addCallback;

    NoopCallback(AddCallback callback) {
        addCallback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
    }
}
