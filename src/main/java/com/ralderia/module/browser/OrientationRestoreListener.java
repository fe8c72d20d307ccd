/*
 * When the dialog is dismissed, restores the activity's requested orientation to the value that
 * OrientationLockListener saved in owner.selectedCount. This relies on the show listener having
 * run first.
 */
package com.ralderia.module.browser;

import android.content.DialogInterface;

import com.ralderia.app.AppContext;

class OrientationRestoreListener implements DialogInterface.OnDismissListener {
    final CreatePdfPanel owner;

    OrientationRestoreListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppContext.getInstance().getReaderContext().getMainFrame().getActivity().setRequestedOrientation(owner.selectedCount);
    }
}
