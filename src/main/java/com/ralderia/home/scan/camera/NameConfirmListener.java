/*
 * Confirms a rename typed into the host's dialog. A trimmed, non-empty name that differs from the
 * current document name is checked with DocumentManager. If a document with that name exists, a
 * warning with only an OK button appears and the rename dialog stays open. Otherwise the title
 * view and host.documentName take the new name and the dialog closes. Empty or unchanged input
 * simply closes the dialog.
 */
package com.ralderia.home.scan.camera;

import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.PermissionDialog;
import com.pellenia.android.appframework.DocumentManager;

class NameConfirmListener implements View.OnClickListener {

    NameConfirmListener(ScanEditFragment scanEditFragment, EditText editText, PermissionDialog permissionDialog) {
        this.host = scanEditFragment;
        this.input = editText;
        this.dialog = permissionDialog;
    }

    @Override
    public void onClick(View view) {
        String str = input.getText().toString().trim();
        if (str != null && !str.equals("") && !StringUtil2.isEqual(str, host.documentName)) {
            if (DocumentManager.get().findDocument(str) != null) {
                PermissionDialog existDialog = new PermissionDialog(host.getActivity());
                existDialog.setTitleRes(R.string.fx_string_warnning);
                existDialog.getPromptView().setText(R.string.scaner_prompt_file_exist);
                // The warning shows only its OK button.
                existDialog.getCancelButton().setVisibility(View.GONE);
                existDialog.getInputEditText().setVisibility(View.GONE);
                existDialog.show();
                existDialog.getOkButton().setOnClickListener(new ExistDialogDismissListener(existDialog));
                return;
            }
            // Only the host's fields change here. SaveRunnable later compares documentName with
            // the edited document's name to choose the save state.
            host.titleView.setText(str);
            host.documentName = str;
        }
        KeyboardUtil.hideKeyboard(input);
        dialog.dismiss();
    }

    private final ScanEditFragment host;
    private final EditText input;
    private final PermissionDialog dialog;
}
