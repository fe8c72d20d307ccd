/*
 * Reports how an FDF export sent by ExportClickListener turned out. A failure shows the
 * export-error toast. A success notifies the app's event manager that the form of the reader's
 * current document was exported.
 */
package com.ralderia.annot.formfiller;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ExportResultCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final ExportClickListener exportClick;

    ExportResultCallback(ExportClickListener exportclicklistener)
    {
        exportClick = exportclicklistener;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        if(!flag)
            AppContext.getInstance().getToastManager().show(exportClick.owner.context.getResources().getString(R.string.formfiller_export_error));
        else
            AppContext.getInstance().getEventManager().onFormExported(AppContext.getInstance().getReaderContext().getDocView().getDocument(), 1, 1);
    }
}
