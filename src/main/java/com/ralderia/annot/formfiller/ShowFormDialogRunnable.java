/*
 * Runnable that asks the owner to show its submit/export dialog. It passes on the dialog and
 * result parameters, with a FormTask built around this runnable.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;

class ShowFormDialogRunnable implements Runnable {
    final WidgetFormFiller owner;
    final AppParams dialogParams;
    final AppParams resultParams;

    ShowFormDialogRunnable(WidgetFormFiller owner, AppParams dialogParams, AppParams resultParams) {
        this.owner = owner;
        this.dialogParams = dialogParams;
        this.resultParams = resultParams;
    }

    @Override
    public void run() {
        owner.showSubmitExportDialog(dialogParams, resultParams, new FormTask(this));
    }
}
