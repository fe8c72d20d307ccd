package com.ralderia.home.cloud;

import com.ralderia.view.dialog.match.MatchDialog;

/**
 * The buttons of the cloud dialog that picks where to upload: OK uploads the chosen files into
 * the open cloud folder and tells the caller; cancel closes it.
 */
class UploadDialogListener implements MatchDialog.DialogListener {
    private static final long BUTTON_OK = 4L;

    final CloudModule owner;

    UploadDialogListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(long buttonType) {
        if (buttonType == BUTTON_OK && owner.currentFolder != null) {
            String path = owner.currentFolder.path;
            owner.addUploadTasks(path);
            CloudModule.ResultCallback callback = owner.resultCallback;
            owner.resultCallback = null;
            if (callback != null) {
                callback.onResult(true, 0, path);
            }
        }
        owner.cloudDialog.dismiss();
    }

    @Override
    public void onBackClick() {
        owner.cloudDialog.dismiss();
    }
}
