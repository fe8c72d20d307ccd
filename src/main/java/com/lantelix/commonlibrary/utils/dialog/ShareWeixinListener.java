/*
 * Handles the ll_share_weixin row of the share sheet. It dismisses the dialog, then reports share
 * type 0 to the result callback.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.Dialog;
import android.view.View;

class ShareWeixinListener implements View.OnClickListener {

    final ShareDialogHelper shareHelper;
    final Dialog dialog;
    /**
     * Passed in from ShareDialogHelper.show and called once per tap, with the value 0.
     */
    final ShareDialogHelper.ShareResultCallback resultCallback;

    ShareWeixinListener(ShareDialogHelper shareHelper, Dialog dialog,
                        ShareDialogHelper.ShareResultCallback callback) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
        this.resultCallback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this.resultCallback.onShareResult(0);
    }
}
