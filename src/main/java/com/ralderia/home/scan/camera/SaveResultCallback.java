/*
 * Cloud result callback that ends a save step as SaveDocumentTask does: it sets save state "a.4",
 * sends a change notice for the stored file name and resumes the host's save flow. The success
 * flag, code and message are ignored.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.util.FileUtils;
import com.ralderia.home.cloud.CloudModule;
import com.pellenia.android.appframework.Document;

class SaveResultCallback implements CloudModule.ResultCallback {

    SaveResultCallback(ScanEditFragment scanEditFragment, String str, Document document) {
        this.host = scanEditFragment;
        this.fileName = str;
        this.document = document;
    }

    @Override
    public void onResult(boolean z, int i, String str) {
        host.saveState = "a.4";
        FileUtils.notifyFileChanged(fileName);
        host.resumeSave(document);
    }

    private final ScanEditFragment host;
    private final String fileName;
    private final Document document;
}
