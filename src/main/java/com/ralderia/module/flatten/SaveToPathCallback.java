/*
 * A completion listener for saving to a folder picked through FileSelectCallback. On success it
 * refreshes the local home page, adds the saved path to the module's library folder when the
 * library module exists, and shows a result dialog with that path. A failure is silent here.
 */
package com.ralderia.module.flatten;

import com.calrilin.tools.dialog.ResultDialog;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.home.local.LocalHomePage;

class SaveToPathCallback implements DM_Event.EventListener {
    final FileSelectCallback owner;
    final String filePath;

    SaveToPathCallback(FileSelectCallback owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (success)
        {
            LocalHomePage homePage = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
            homePage.refreshAfterAdClose();
            LibraryModule libraryModule = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            if (null != libraryModule) {
                // The folder id and path are read from the module through owner when the callback
                // runs, not when it is built.
                libraryModule.addFile(owner.module.folderId, filePath, owner.module.folderPath);
            }

            ResultDialog dialog = new ResultDialog();
            // The first argument is null, and the host activity anchors the dialog.
            dialog.show(null, owner.module.docHolder.getHost().getActivity(), true, filePath);
        }
    }
}
