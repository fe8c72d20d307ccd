package com.ralderia.home.local;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Install offer of the scanner app: opens the app store's page of the app.
 */
class DownloadClickListener implements View.OnClickListener {
    private static final String SCANNER_PACKAGE = "com.foxit.mobile.scannedking";

    final LocalHomePage owner;
    final PermissionDialog dialog;

    DownloadClickListener(LocalHomePage owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SCANNER_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getInstance().getMainActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store on the device: nothing can install the app.
            AppContext.getInstance().getToastManager().show(R.string.hm_added_no_store);
        }
    }
}
