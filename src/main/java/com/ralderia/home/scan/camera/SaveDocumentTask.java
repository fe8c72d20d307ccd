/*
 * Completion callback for saving a document. It sets the host's save state to "a.4", announces the
 * file change and resumes the host's save flow with the document, whether or not the save
 * succeeded.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.FileUtils;
import com.ralderia.home.filetag.LibraryModule;
import com.pellenia.android.appframework.Document;

class SaveDocumentTask extends SimpleCallback<Object, Void, Void> {

    SaveDocumentTask(ScanEditFragment scanEditFragment, Document document) {
        super();
        this.host = scanEditFragment;
        this.document = document;
    }

    @Override
    public void onResult(boolean z, Object obj, Void voidR, Void voidR2) {
        host.saveState = "a.4";
        FileUtils.notifyFileChanged(document.getFilename());
        host.resumeSave(document);
        // Only on success is the result, cast to String, added to the library module along with
        // the pending files and names.
        if (z) {
            LibraryModule libraryModule = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            if (libraryModule != null) {
                libraryModule.addFile(host.pendingFiles, (String) obj, host.pendingNames);
            }
        }
    }

    private final ScanEditFragment host;
    private final Document document;
}
