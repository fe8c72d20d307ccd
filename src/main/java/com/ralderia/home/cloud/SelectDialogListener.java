package com.ralderia.home.cloud;

import com.ralderia.view.dialog.match.MatchDialog;

/**
 * The buttons of the cloud dialog that picks a folder: OK hands the open cloud folder's path to
 * the caller; cancel closes it.
 */
class SelectDialogListener implements MatchDialog.DialogListener {
    private static final long BUTTON_OK = 4L;

    final CloudModule owner;
    final boolean canShowDialog;

    SelectDialogListener(CloudModule owner, boolean canShowDialog) {
        this.owner = owner;
        this.canShowDialog = canShowDialog;
    }

    @Override
    public void onResult(long buttonType) {
        if (buttonType == BUTTON_OK && owner.currentFolder != null) {
            CloudModule.ResultCallback callback = owner.resultCallback;
            owner.resultCallback = null;
            if (callback != null) {
                callback.onResult(true, 0, owner.currentFolder.path);
            }
        }
        owner.cloudDialog.dismiss();
    }

    @Override
    public void onBackClick() {
        owner.cloudDialog.dismiss();
    }
}
