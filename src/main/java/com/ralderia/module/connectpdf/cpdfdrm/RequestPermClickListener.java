/*
 * Handles the send button: it queues the permission request and then closes the dialog.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.view.View;

class RequestPermClickListener implements View.OnClickListener {
    final CTPDRM_RequestPermDialog dialog;

    RequestPermClickListener(final CTPDRM_RequestPermDialog target) {
        dialog = target;
    }

    @Override
    public void onClick(View view) {
        // Submitting only queues the task, so the dialog closes at once without waiting for the
        // network reply.
        dialog.submitRequest();
        dialog.dismissDialog();
    }
}
