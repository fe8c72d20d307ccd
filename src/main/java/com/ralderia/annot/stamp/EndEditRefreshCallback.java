package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the stamp left editing was repainted, its menu is taken down.
 */
class EndEditRefreshCallback implements DM_Event.EventListener {
    final StampAnnotHandler handler;

    EndEditRefreshCallback(StampAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        handler.propertyBarController.hide();
    }
}
