package com.ralderia.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Builds the progress dialogs that tools show over the reader while they work.
 */
public final class ProgressDialogFactory {

    private ProgressDialogFactory() {
    }

    /** A spinner dialog on the activity, not shown yet; it closes when touched outside only if the caller allows it. */
    public static ProgressDialog create(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
