/*
 * Runs the merge panel's file check on its own thread and posts the outcome to the panel's handler
 * as a what 2 message, which ActionHandler turns into the callback.
 */
package com.ralderia.module.createpdf;

import android.os.Message;

class CheckFilesTask implements Runnable {
    final ConfirmCallback owner;

    CheckFilesTask(ConfirmCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        // arg1 == 0 reports that files were loaded, anything else a failure
        if (this.owner.owner.loadFilesAndCheck() > 0) {
            message.arg1 = 0;
        } else {
            message.arg1 = 1;
        }
        this.owner.owner.handler.sendMessage(message);
    }
}
