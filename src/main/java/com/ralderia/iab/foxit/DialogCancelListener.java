/*
 * Reports a false result to the verification task's still-pending callback when the expired-trial
 * dialog is cancelled instead of answered.
 */
package com.ralderia.iab.foxit;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseVerifyTask parent;

    DialogCancelListener(PurchaseVerifyTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.callback.onResult(false);
    }
}
