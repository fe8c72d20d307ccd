/*
 * Receives the PDF picker's button result. OK passes the first selected file's path to the
 * manager, first to updatePath and then to importAnnotations. Cancel only closes the picker and
 * sets ready.
 */
package com.ralderia.module.emailreview;

import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

class FileSelectListener implements MatchDialog.DialogListener {
    final AttachmentBrowseListener owner;
    final UIFileSelectDialog dialog;

    FileSelectListener(AttachmentBrowseListener browseListener, UIFileSelectDialog fileSelectDialog) {
        this.owner = browseListener;
        this.dialog = fileSelectDialog;
    }

    @Override
    public void onResult(long selectedIds) {
        // OK confirms the selected file, cancel cancels
        if (selectedIds == MatchDialog.DIALOG_OK) {
            this.dialog.dismiss();
            // Only the first selected file is used; get(0) needs at least one selection when OK
            // fires.
            String filePath = this.dialog.getSelectedFiles().get(0).path;
            this.owner.host.updatePath(filePath);
            this.owner.host.importAnnotations(filePath);
        } else if (selectedIds == MatchDialog.DIALOG_CANCEL) {
            this.dialog.dismiss();
            this.owner.host.ready = true;
        }
    }

    @Override
    public void onBackClick() {
    }
}
