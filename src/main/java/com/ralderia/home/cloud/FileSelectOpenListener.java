package com.ralderia.home.cloud;

import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * The buttons of the upload file picker: upload queues the checked local files for the open
 * cloud folder; cancel and back only close the picker.
 */
class FileSelectOpenListener implements MatchDialog.DialogListener {
    final CloudModule owner;
    final UIFileSelectDialog dialog;

    FileSelectOpenListener(CloudModule owner, UIFileSelectDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onResult(long buttonType) {
        List<FileItem> files = dialog.getSelectedFiles();
        close();
        if (buttonType == MatchDialog.DIALOG_UPLOAD && !files.isEmpty() && owner.currentFolder != null) {
            owner.selectedItems.clear();
            owner.selectedItems.addAll(files);
            owner.addUploadTasks(null);
        }
    }

    @Override
    public void onBackClick() {
        close();
    }

    private void close() {
        dialog.dismiss();
        owner.fileSelectShown = false;
    }
}
