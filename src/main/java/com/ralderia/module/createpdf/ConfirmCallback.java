package com.ralderia.module.createpdf;

import android.os.Message;

import com.ralderia.view.dialog.match.MatchDialog;

class ConfirmCallback implements MatchDialog.DialogListener {
    final MergePdfPanel owner;

    ConfirmCallback(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override // com.ralderia.view.dialog.match.MatchDialog.DialogListener
    public void onResult(long resid) {
        // OK closes the dialog, sends what 0 with arg1 0 to show the file browser, and
        // starts the file check. Any other result only closes the dialog.
        if (resid == MatchDialog.DIALOG_OK) {
            this.owner.addDialog.dismiss();
            Message message = new Message();
            message.what = 0;
            message.arg1 = 0;
            this.owner.handler.sendMessage(message);
            // Loading runs off the UI thread, and its outcome returns through owner.handler.
            new Thread(new CheckFilesTask(this)).start();
        } else {
            this.owner.addDialog.dismiss();
        }
    }

    @Override // com.ralderia.view.dialog.match.MatchDialog.DialogListener
    public void onBackClick() {
    }
}
