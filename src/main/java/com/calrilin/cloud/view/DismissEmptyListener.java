/*
 * Dismiss listener with an empty body, so closing the dialog triggers nothing.
 */
package com.calrilin.cloud.view;

import android.content.DialogInterface;

class DismissEmptyListener implements DialogInterface.OnDismissListener {
    final CloudDocView docView;

    DismissEmptyListener(CloudDocView docView) {
        this.docView = docView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
