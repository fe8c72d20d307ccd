/*
 * Runs when the cloud upload page reports its result and deletes the local file at owner.filePath.
 */
package com.ralderia.module.flatten;

import com.calrilin.cloud.view.CloudDocView;

import java.io.File;

class TempFileDeleteCallback implements CloudDocView.ResultCallback {

    final CloudUploadCallback owner;

    TempFileDeleteCallback(CloudUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, int error) {
        // 上传结束后删除本地文件
        File file = new File(owner.filePath);
        // The file is deleted whatever success or error report, so the local copy is removed even
        // after a failed upload. The checks skip missing paths and directories.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
