/*
 * Saves the document into the path picked in a file-select dialog, using the stored mode index and
 * flag true. SaveToPathCallback then records and shows the result. Cancelling reports the module's
 * folderId to the library module instead.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class FileSelectCallback implements FileSelectDialog.Callback {
    final FLT_Module module;
    final int index;

    FileSelectCallback(FLT_Module module, int index) {
        this.module = module;
        this.index = index;
    }

    @Override
    public void onFileSelected(String s) {
        // The chosen path s is used both as the save target and as the path that
        // SaveToPathCallback adds and displays.
        module.saveDocument(index, s, true, new SaveToPathCallback(this, s));
    }

    @Override
    public void onCancel() {
        LibraryModule module = (LibraryModule) AppContext.getInstance().getModuleByName("library");
        if (null != module) {
            module.onSaveCancelled(this.module.folderId);
        }
    }
}
