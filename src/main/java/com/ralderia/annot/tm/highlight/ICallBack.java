package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Told when a page refresh started by the highlight tool is done.
 */
interface ICallBack extends DM_Event.EventListener {
    void onCall();

    @Override
    default void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        onCall();
    }
}
