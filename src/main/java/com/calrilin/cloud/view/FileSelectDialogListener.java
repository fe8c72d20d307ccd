/*
 * Handles the local file picker dialog. Cancel closes it without uploading. Upload collects the
 * chosen paths and passes them to the doc view's uploadFiles.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

class FileSelectDialogListener implements com.ralderia.view.dialog.match.MatchDialog.DialogListener {
    final CloudDocView docView;
    final UIFileSelectDialog dialog;
    FileSelectDialogListener(CloudDocView docView, UIFileSelectDialog dialog) {
        this.docView = docView;
        this.dialog = dialog;
    }
    @Override
    public void onResult(long dialogResult) {
        // Cancel closes the dialog without uploading. Upload gathers the selected paths and
        // uploads them after dismissing.
        if (dialogResult == MatchDialog.DIALOG_CANCEL) {
            dialog.dismiss();
        } else if (dialogResult == MatchDialog.DIALOG_UPLOAD) {

            // Null entries are skipped, so selectedFiles may be shorter than fl; an empty
            // selection still calls uploadFiles with an empty list.
            List<FileItem> fl = dialog.getSelectedFiles();
            List<String> selectedFiles = new ArrayList<String>();
            for (int i = 0; i < fl.size(); ++i) {

                FileItem item = fl.get(i);
                if (item != null)
                    selectedFiles.add(item.path);
            }
            // The dialog is closed before the upload starts. Results other than cancel or upload
            // leave it open and do nothing.
            dialog.dismiss();

            docView.uploadFiles(selectedFiles);
        }
    }

    @Override
    public void onBackClick() {
    }
}
