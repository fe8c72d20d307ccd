/*
 * Handles the buttons of the save-as dialog for the selected pages. For every result it first
 * records the dialog's folder and file names on the controller. OK builds a path in the app
 * directory and deletes any file already there. It then exports straight away for cloud upload
 * when format 2 is chosen, or opens a destination picker otherwise. Cancel tells the library
 * module and closes the dialog.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.dialog.UIDocSaveAsDialog;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

class SaveAsDialogCallback implements MatchDialog.DialogListener {
    final ThumbnailController host;
    final UIDocSaveAsDialog dialog;

    SaveAsDialogCallback(ThumbnailController host, UIDocSaveAsDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onResult(long tag) {
        // These are stored before the tag is checked, so the cancel branch and later listeners
        // such as FileSelectCallback and ExtractRenameListener read the names from this dialog.
        host.pendingPaths = dialog.getFolderNames();
        host.pendingNames = dialog.getFileNames();

        if (tag == MatchDialog.DIALOG_OK) {
            String path = dialog.getFileName();
            int type = dialog.getSelectedFormat();

            // For example, a file name report.pdf becomes the app directory followed by
            // /report.pdf.
            String fullPath = FileUtils.getAppDirectory() + "/" + path;
            // Any earlier file at fullPath is removed before the export writes there.
            ThumbnailController.deleteFile(host, fullPath);
            if (type == 2) {
                // pendingRefresh ends up true only when the document's security type is 512, and
                // false for every other type.
                host.pendingRefresh = false;
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 512)
                    host.pendingRefresh = true;
                ThumbnailController.exportSelectedPages(host, fullPath, new CloudUploadListener(this, fullPath));
                return;
            }

            // The picker gets a file name in the cache directory, the folder of fullPath, and the
            // base name of the chosen file. This dialog stays open until ExtractRenameListener
            // dismisses it.
            FileSelectDialog dialog2 = new FileSelectDialog(AppContext.getInstance().getMainActivity(), FileUtils.getCacheDir() + "/a.pdf", FileUtils.getParentPath(fullPath), new FileSelectCallback(this, fullPath));
            dialog2.show(true, FileUtils.getBaseName(path));
        } else if (tag == MatchDialog.DIALOG_CANCEL) {
            LibraryModule module = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            if (module != null)
                module.onSaveCancelled(host.pendingPaths);
            dialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {

    }
}
