package com.ralderia.view.filebrowser.adapter;

import android.content.DialogInterface;

/**
 * Declines the membership offered in place of the list advertisement.
 */
class AdVipCancelListener implements DialogInterface.OnClickListener {
    final FileListAdapter adapter;

    AdVipCancelListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
