/*
 * An event listener whose onEvent ignores every event; it keeps the RedoAddAnnotPageCallback
 * passed in, but onEvent never reads it.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EmptyEventListener implements DM_Event.EventListener {
    final RedoAddAnnotPageCallback owner;


    EmptyEventListener(RedoAddAnnotPageCallback parent) {
        owner = parent;
    }

    @Override
    public void onEvent(DM_Event event, boolean isSource, int eventType, DM_Page page) {
    }
}
