/*
 * Listens to a match dialog and closes it on any result, whatever id arrives; a back click is
 * ignored here and leaves the dialog open.
 */
package com.ralderia.security.dsignature;

import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

class MatchDialogListener implements MatchDialog.DialogListener{
    final VerifyResultListener parent;
    final UIMatchDialog dialog;
    MatchDialogListener(VerifyResultListener parent,UIMatchDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onResult(long id) {
        dialog.dismiss();
    }

    @Override
    public void onBackClick() {
    }

}
