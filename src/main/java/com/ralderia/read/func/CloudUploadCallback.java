/*
 * When the cloud upload page reports back, deletes the exported file at the path held by the
 * parent CloudUploadListener.
 */
package com.ralderia.read.func;

import com.calrilin.cloud.view.CloudDocView;

class CloudUploadCallback implements CloudDocView.ResultCallback {
    final CloudUploadListener parent;

    CloudUploadCallback(CloudUploadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success, int error) {
        // success and error are not checked, so the local export is removed whether or not the
        // upload worked.
        ThumbnailController.deleteFile(parent.parent.host, parent.path);
    }
}
