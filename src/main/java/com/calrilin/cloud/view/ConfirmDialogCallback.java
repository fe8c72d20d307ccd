/*
 * When the confirm dialog is dismissed, this restores the doc view's title bar.
 */
package com.calrilin.cloud.view;

class ConfirmDialogCallback implements com.ralderia.view.dialog.match.MatchDialog.DialogDismissCallback {
    final CloudDocView docView;

    ConfirmDialogCallback(CloudDocView docView) {
        this.docView = docView;
    }

    @Override
    public void onDismiss() {
        docView.restoreTitleBar();
    }
}
