/*
 * Refreshes the view after a form-filler event has been handled. The undo rectangles are refreshed
 * for the event's page first, then every page of the reader's document view is redrawn.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Called after a form filler event has been handled.
 */
class FormEventCallback implements DM_Event.EventListener {
    final WidgetFormFiller host;

    FormEventCallback(WidgetFormFiller widgetFormFiller) {
        this.host = widgetFormFiller;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean z, int i, DM_Page dm_page) {

        FormFillerUtils.refreshUndoRects(dm_event, dm_page, host.docView);

        AppContext.getInstance().getReaderContext().getDocView().refreshPages();
    }
}
