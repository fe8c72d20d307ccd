package com.ralderia.module.createpdf;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * OK keeps the settings and hands the pages to add to the listener: values 1 to 5 of the
 * event are count, color, size, style and orientation. Other buttons report nothing added.
 */
class AddPageDialogListener implements MatchDialog.DialogListener {
    final CreatePdfPanel owner;
    final DM_Event.EventListener listener;

    AddPageDialogListener(CreatePdfPanel owner, DM_Event.EventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(long buttonType) {
        owner.dialog.dismiss();
        if (buttonType != MatchDialog.DIALOG_OK) {
            if (listener != null)
                listener.onEvent(null, false, 0, null);
            return;
        }
        owner.saveSettings();
        DM_Event event = new DM_Event();
        owner.fillParams(event.mDatas);
        if (listener != null)
            listener.onEvent(event, true, 0, null);
    }

    @Override
    public void onBackClick() {
        onResult(MatchDialog.DIALOG_CANCEL);
    }
}
