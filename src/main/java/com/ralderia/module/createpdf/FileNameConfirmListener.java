package com.ralderia.module.createpdf;

import android.view.View;
import android.widget.TextView;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Takes the typed name for the new file, unless a file of that name is in the folder already.
 */
class FileNameConfirmListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final PermissionDialog dialog;
    final TextView nameView;

    FileNameConfirmListener(CreatePdfPanel owner, PermissionDialog dialog, TextView nameView) {
        this.owner = owner;
        this.dialog = dialog;
        this.nameView = nameView;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.length() == 0)
            return;
        if (owner.fileExists(name + ".pdf")) {
            AppContext.getInstance().getToastManager().show(
                    AppResource.getString("fm_file_exist", R.string.fm_file_exist));
            return;
        }
        nameView.setText(name);
        dialog.dismiss();
    }
}
