/*
 * Handles the result of an export that overwrote an existing file. On success it notifies the
 * event manager that the current document's form was exported; unlike ExportResultCallback, it
 * shows no message on failure.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class OverwriteExportCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final OverwriteConfirmListener confirmClick;

    OverwriteExportCallback(OverwriteConfirmListener overwriteconfirmlistener)
    {
        confirmClick = overwriteconfirmlistener;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        if(flag)
            AppContext.getInstance().getEventManager().onFormExported(AppContext.getInstance().getReaderContext().getDocView().getDocument(), 1, 1);
    }
}
