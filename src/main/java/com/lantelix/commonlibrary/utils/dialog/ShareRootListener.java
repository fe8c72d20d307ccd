/*
 * Dismisses the share sheet when its root view is tapped, without calling the result callback.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.Dialog;
import android.view.View;

class ShareRootListener implements View.OnClickListener {

    final ShareDialogHelper shareHelper;
    final Dialog dialog;

    ShareRootListener(ShareDialogHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
