/*
 * Dismiss callback that does nothing; it only satisfies the dialog's interface.
 */
package com.calrilin.cloud.view;

class DialogCancelListener implements com.ralderia.view.dialog.match.MatchDialog.DialogDismissCallback {
    final CloudDocView docView;
    DialogCancelListener(CloudDocView docView) {
        this.docView = docView;
    }
    @Override
    public void onDismiss() {
    }
}
