package com.ralderia.module.createpdf;

import android.view.View;
import android.widget.EditText;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Checks the typed password against the file. A right one closes the dialog and goes to the
 * listener as value 0; a wrong one is cleared for another try.
 */
class PasswordOkClickListener implements View.OnClickListener {
    final MergePdfPanel owner;
    final EditText editText;
    final String path;
    final PermissionDialog dialog;
    final DM_Event.EventListener listener;

    PasswordOkClickListener(MergePdfPanel owner, EditText editText, String path, PermissionDialog dialog,
                            DM_Event.EventListener listener) {
        this.owner = owner;
        this.editText = editText;
        this.path = path;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String password = editText.getText().toString();
        if (AppNativeUtil.checkPasswd(path, password) != 0) {
            editText.setText("");
            AppContext.getInstance().getToastManager().show(
                    AppResource.getString("rv_password_dialog_title", R.string.rv_password_dialog_title));
            return;
        }
        dialog.dismiss();
        DM_Event event = new DM_Event();
        event.mDatas.setValue(0, password);
        if (listener != null)
            listener.onEvent(event, true, 0, null);
    }
}
