package com.ralderia.home.cloud.drive;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The out-of-service warning's button copies the address where the drive's files can still be
 * reached, so it can be opened in a browser.
 */
class CopyLinkClickListener implements View.OnClickListener {
    final CloudDriveFileAccess owner;
    final PermissionDialog dialog;

    CopyLinkClickListener(CloudDriveFileAccess owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = AppContext.getInstance().getApplicationContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", owner.cloudServiceUrl));
        dialog.dismiss();
    }
}
