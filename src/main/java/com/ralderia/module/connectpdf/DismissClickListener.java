/*
 * Dismisses the notifier's update dialog on tap; the dialog must already be assigned to the owner.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ConnectPdfNotifier owner;

    DismissClickListener(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public void onClick(View view) {
        owner.updateDialog.dismiss();
    }
}
