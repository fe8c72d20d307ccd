/*
 * Handles the save button of the file-name dialog used for a form export. It builds a .fdf path in
 * the folder of the open document and stores it on the host as submitFilePath. A new path goes
 * straight into the params and the callback runs. An existing file first raises a replace prompt,
 * which confirms, asks for the name again, or cancels through the three Overwrite listeners.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.PermissionDialog;

import java.io.File;

/**
 * Stores the chosen .fdf file path in the params and runs the callback,
 * or asks before replacing a file that already exists
 */
class SaveClick implements View.OnClickListener {
    final WidgetFormFiller host;
    final PermissionDialog dialog;
    final AppParams params;
    final ResultCallback callback;
    final AppParams exportParams;

    SaveClick(WidgetFormFiller widgetFormFiller, PermissionDialog p, AppParams ap, ResultCallback resultCallback, AppParams ap2) {
        this.host = widgetFormFiller;
        this.dialog = p;
        this.params = ap;
        this.callback = resultCallback;
        this.exportParams = ap2;
    }

    @Override
    public void onClick(View view) {
        // The name is read after dismissing, since the input field keeps its text once the dialog
        // closes.
        this.dialog.dismiss();
        String fileName = this.dialog.getInputEditText().getText().toString();
        // The extension test ignores case: "Data.FDF" is kept as typed, while "data" becomes
        // "data.fdf", both joined to the document's parent folder with "/".
        if (fileName.toLowerCase().endsWith(".fdf")) {
            this.host.submitFilePath = FileUtils.getParentPath(this.host.docView.getDocument().getDocumentInfo().filePath) + "/" + fileName;
        } else {
            this.host.submitFilePath = FileUtils.getParentPath(this.host.docView.getDocument().getDocumentInfo().filePath) + "/" + fileName + ".fdf";
        }
        if (new File(this.host.submitFilePath).exists()) {
            // The prompt reuses the permission dialog layout with its input field hidden, so only
            // the warning text and the two buttons show.
            final PermissionDialog p = new PermissionDialog(this.host.reader.getMainFrame().getActivity());
            p.setTitle(R.string.fm_file_exist);
            p.getPromptView().setText(R.string.fx_string_filereplace_warning);
            p.getInputEditText().setVisibility(View.GONE);
            p.show();
            // Confirm - save the file, replacing the existing one
            p.getOkButton().setOnClickListener(new OverwriteConfirmClick(this, p));
            p.getCancelButton().setOnClickListener(new OverwriteRetryClick(this, p));
            p.setOnCancelListener(new OverwriteDismissListener(this));
        } else {
            // Key 1 gets the full path and key 2 gets true before the callback, so the callback
            // reads both values already set.
            this.params.setValue(1, this.host.submitFilePath);
            this.params.setValue(2, Boolean.valueOf(true));
            if (this.callback != null) {
                this.callback.onResult(true, null, null, null);
            }
        }
    }
}
