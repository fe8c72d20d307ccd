/*
 * Passes the polygon tool's add result on to the caller's event listener, when one was given, as
 * the success flag and page only. The event is null, the error code is 0 and the new annotation is
 * dropped.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PolygonAddCallback extends SimpleCallback<DM_Page, DM_Annot, Void> {

    final PolygonAnnotHandler owner;
    final DM_Event.EventListener callback;
    PolygonAddCallback(PolygonAnnotHandler owner, DM_Event.EventListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot annot, Void info) {
        if (callback != null) {
            callback.onEvent(null, success, 0, page);
        }
    }
}
