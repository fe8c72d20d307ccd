/*
 * A save-completion listener. When the module came from the cloud, it uploads the saved file to
 * the cloud folder. Otherwise it refreshes the local home page and adds the document's path to the
 * library folder. A failed save does nothing. folderId, folderPath and fromCloud are read from the
 * module at callback time, not at construction.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.home.local.LocalHomePage;
import com.lantelix.commonlibrary.log.Logger;

class SaveResultCallback implements DM_Event.EventListener {
    final FLT_Module module;
    final DM_Document document;
    final String fileName;

    SaveResultCallback(FLT_Module module, DM_Document document, String fileName) {
        this.module = module;
        this.document = document;
        this.fileName = fileName;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (success)
        {
            if (module.fromCloud) {
                // The upload path joins the document's parent directory, the base name of fileName
                // and the document's own extension. For example, document /a/b/x.pdf with fileName
                // y.txt gives /a/b/y.pdf.
                module.cloudModule.uploadFile(module.folderId, module.folderPath, FileUtils.getParentPath(document.getFileDescriptor().filePath) + "/" + FileUtils.getBaseName(fileName) + "." + FileUtils.getExtension(document.getFileDescriptor().filePath));
            } else {
                LocalHomePage homePage = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
                homePage.refreshAfterAdClose();
                LibraryModule libraryModule = (LibraryModule) AppContext.getInstance().getModuleByName("library");
                if (null != libraryModule) {
                    Logger.log("newTags" + String.valueOf(module.folderId));
                    // The local branch adds the document's current path, not the name built for
                    // the cloud upload.
                    libraryModule.addFile(module.folderId, document.getFileDescriptor().filePath, module.folderPath);
                }
            }

        }
    }
}
