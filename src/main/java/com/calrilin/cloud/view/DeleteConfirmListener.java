/*
 * Handles the delete dialog's confirm button. It closes the dialog, reads whether the user also
 * chose to remove local copies, shows progress, and asks cloudApi to delete the given files.
 * DeleteResultCallback handles the result.
 */
package com.calrilin.cloud.view;

import com.calrilin.tools.dialog.CloudFileDeleteDialog;
import com.ralderia.app.AppContext;

import java.util.List;

class DeleteConfirmListener implements CloudFileDeleteDialog.ConfirmCallback{
    final CloudDocView docView;
    final CloudFileDeleteDialog dialog;
    final List files;
    DeleteConfirmListener(CloudDocView docView, CloudFileDeleteDialog dialog,List files) {
        this.docView = docView;
        this.dialog = dialog;
        this.files = files;
    }
    @Override
    public void onConfirm() {
        this.dialog.dismiss();

        // Read after dismiss. The checkbox value decides whether deleteFiles also removes local
        // copies.
        boolean deleteLocalFile = dialog.isCheckBoxChecked();
        AppContext.getInstance().getMainActivity().showProgress();
        docView.cloudApi.deleteFiles(files, deleteLocalFile,new DeleteResultCallback(this));

    }
}
