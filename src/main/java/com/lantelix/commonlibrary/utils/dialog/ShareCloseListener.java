/*
 * Dismisses the share sheet when its close button is tapped. It reports nothing to the result
 * callback.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.Dialog;
import android.view.View;

class ShareCloseListener implements View.OnClickListener {

    final ShareDialogHelper shareHelper;
    final Dialog dialog;

    ShareCloseListener(ShareDialogHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
