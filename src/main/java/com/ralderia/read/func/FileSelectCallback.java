/*
 * Handles the destination picker in the save-as flow. Choosing a file posts message 0 and starts
 * exporting the selected pages to the save-as path. The ExtractRenameListener then copies the
 * result to the chosen file. Cancelling tells the library module that the save was cancelled.
 */
package com.ralderia.read.func;

import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class FileSelectCallback implements FileSelectDialog.Callback {
    final SaveAsDialogCallback parent;
    final String path;

    FileSelectCallback(SaveAsDialogCallback parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onFileSelected(String value) {
        Message msg = new Message();
        // Message 0 goes out before the export starts, and ExtractRenameListener posts message 1
        // when the export ends.
        msg.what = 0;
        parent.host.handler.sendMessage(msg);
        ThumbnailController.exportSelectedPages(parent.host, path, new ExtractRenameListener(this, value));
    }

    @Override
    public void onCancel() {
        LibraryModule module = (LibraryModule) AppContext.getInstance().getModuleByName("library");
        if (module != null)
            module.onSaveCancelled(parent.host.pendingPaths);
    }
}
