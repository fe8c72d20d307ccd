/*
 * Completion listener for an export event: it closes the owner's progress dialog if it is showing,
 * reports a successful export as a change to the open document, then passes the outcome to an
 * optional callback.
 */
package com.ralderia.read.func.morecomments;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ExportEventListener implements DM_Event.EventListener
{
    final AnnotExportDialog owner;
    final SimpleCallback callback;

    ExportEventListener(AnnotExportDialog outer, SimpleCallback cb)
    {
        owner = outer;
        callback = cb;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int param,
                        DM_Page page)
    {
        // progressDialog is read without a null check; after dismissal it is nulled so the owner
        // keeps no closed dialog.
        if (owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        
        if (success)
            AppContext.getInstance().getEventManager().onDocumentModified(
                    AppContext.getInstance().getReaderContext().getDocView().getDocument());
        // The callback may be null; only the success flag is passed and the other three arguments
        // are null.
        if (callback != null)
            callback.onResult(success, null, null, null);
    }

}
