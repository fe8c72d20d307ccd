/*
 * Reacts to the dialog being dismissed by doing nothing, so closing it starts no follow-up work.
 */
package com.ralderia.module.browser;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final CreatePdfPanel owner;

    EmptyDismissListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
