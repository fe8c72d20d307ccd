package com.ralderia.home.cloud;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * A saved document that is the local copy of a cloud file goes back to its drive.
 */
class CloudDocEventListener implements DocEventListener {
    final CloudModule owner;

    CloudDocEventListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentSaved(DM_Document doc) {
        String path = doc.getFileDescriptor() == null ? null : doc.getFileDescriptor().filePath;
        if (path != null && owner.isCloudTempFile(path) && owner.foundUser != null) {
            owner.addSaveBackTask(path);
        }
    }
}
