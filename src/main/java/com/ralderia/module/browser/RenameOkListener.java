package com.ralderia.module.browser;

import android.view.View;
import android.widget.EditText;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Takes the typed name: value 0 of the event the listener hears.
 */
class RenameOkListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final EditText editText;
    final DM_Event.EventListener listener;
    final PermissionDialog dialog;

    RenameOkListener(CreatePdfPanel owner, EditText editText, DM_Event.EventListener listener, PermissionDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        if (name.length() == 0)
            return;
        owner.currentName = name;
        dialog.dismiss();
        DM_Event event = new DM_Event();
        event.mDatas.setValue(0, name);
        if (listener != null)
            listener.onEvent(event, true, 0, null);
    }
}
