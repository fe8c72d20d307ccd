/*
 * Receives the answer from the apply warning dialog. On confirm it clears the current annotation
 * and asks the handler to apply the redaction held by the menu listener, reached back through the
 * runnable, purchase listener and subscribe callback chain.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.app.AppContext;

class ApplyEventCallback implements EventListener {

    final ApplyRunnable runnable;

    ApplyEventCallback(ApplyRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (success) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
            runnable.listener.subscribeCallback.menuListener.owner.applyRedaction(runnable.listener.subscribeCallback.menuListener.annot);
        }
    }
}
