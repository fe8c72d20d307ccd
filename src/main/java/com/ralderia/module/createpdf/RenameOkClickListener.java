package com.ralderia.module.createpdf;

import android.view.View;
import android.widget.EditText;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Takes the typed name for the merged file. When renaming before a merge (isChange false) a name
 * taken already asks again; a free one goes on to the merge notice.
 */
class RenameOkClickListener implements View.OnClickListener {
    final MergePdfPanel owner;
    final EditText editText;
    final boolean isChange;
    final PermissionDialog dialog;

    RenameOkClickListener(MergePdfPanel owner, EditText editText, boolean isChange, PermissionDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.isChange = isChange;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        if (name.length() == 0)
            return;
        dialog.dismiss();
        owner.documentName = name;
        owner.titleButton.setText(name);
        if (isChange)
            return;
        if (owner.isDocumentNameExists())
            owner.showRenameDialog(false);
        else
            owner.showMergeNoticeDialog();
    }
}
