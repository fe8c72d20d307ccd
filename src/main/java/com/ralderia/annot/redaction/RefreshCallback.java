/*
 * Runs when the full-page redraw posted after an apply ends. If the applied annotation is still
 * the document's current one, it clears the handler's drawn redaction so that onDraw stops
 * painting it.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class RefreshCallback implements EventListener {

    final AppliedPageRefreshRunnable runnable;

    RefreshCallback(AppliedPageRefreshRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (runnable.callback.annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
            runnable.callback.owner.redactAnnot = null;
        }
    }

}
