/*
 * Handles a cancel of the replace prompt from outside its buttons. It records false under key 2,
 * leaves key 1 untouched, and still calls the callback with true.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

/**
 * Replace prompt cancelled - just cancel
 */
 class OverwriteDismissListener implements DialogInterface.OnCancelListener {
    final SaveClick saveClick;

    OverwriteDismissListener(SaveClick saveClick) {
        this.saveClick = saveClick;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.saveClick.params.setValue(2, Boolean.valueOf(false));
        if (this.saveClick.callback != null) {
            this.saveClick.callback.onResult(true, null, null, null);
        }
    }
}
