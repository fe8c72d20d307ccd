package com.ralderia.annot.formfiller;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * Import dialog buttons: OK imports, cancel cancels, others do nothing.
 */
class FileSelectCallback implements com.ralderia.view.dialog.match.MatchDialog.DialogListener
{

    /**
     * File picker whose selection is read on OK and which is dismissed on OK or cancel.
     */
    final UIFileSelectDialog dialog;
    /**
     * Optional listener told the outcome: true after an import, false after a cancel. It may be
     * null.
     */
    final DM_Event.EventListener callback;
    final WidgetFormFiller owner;

    FileSelectCallback(WidgetFormFiller widgetformfiller, UIFileSelectDialog uifileselectdialog,
            DM_Event.EventListener eventlistener)
    {
        owner = widgetformfiller;
        dialog = uifileselectdialog;
        callback = eventlistener;
    }

    @Override
    public void onResult(long l)
    {
        if(l == MatchDialog.DIALOG_OK)
        {
            // Only the first selected file's path is passed to sendDataEvent.
            List<FileItem> list = dialog.getSelectedFiles();
            owner.sendDataEvent(list.get(0).path);
            // The import is announced to the event manager before the dialog closes and before the
            // optional listener hears of success.
            AppContext.getInstance().getEventManager().onFormImported(AppContext.getInstance().getReaderContext().getDocView().getDocument(), 1);
            dialog.dismiss();
            if(callback != null)
                callback.onEvent(null, true, 0, null);
            return;
        }
        if(l == MatchDialog.DIALOG_CANCEL)
        {
            dialog.dismiss();
            if(callback != null)
                callback.onEvent(null, false, 0, null);
        }
    }

    /**
     * Back presses leave both the dialog and the listener untouched.
     */
    @Override
    public void onBackClick()
    {
    }
}
