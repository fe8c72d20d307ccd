/*
 * Turns the numbered messages sent to the merge panel's handler into calls on that panel, so work
 * done on other threads, such as CheckFilesTask, reports back on the handler's thread. Messages
 * what 0 and 1 switch the panel's view and mode. Message what 2 carries the file check result and
 * ends in a call to the panel's callback.
 */
package com.ralderia.module.createpdf;

import android.os.Handler;
import android.os.Message;

import com.ralderia.doc.model.DM_Event;

class ActionHandler extends Handler {
    final MergePdfPanel owner;

    ActionHandler(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (msg.arg1 == 0) {
                this.owner.openFileBrowser();
                return;
            }
            this.owner.openImagePicker();
            this.owner.setMode(0);
        } else if (msg.what == 1) {
            this.owner.openImagePicker();
            this.owner.populateAdapter();
            this.owner.setMode(1);
        } else if (msg.what == 2) {
            this.owner.openImagePicker();
            // arg1 0 is the success code from CheckFilesTask: the event then carries the selected
            // files in slot 0 and is reported with success true. Any other arg1 reports a null
            // event with false.
            if (msg.arg1 == 0) {
                DM_Event event = new DM_Event();
                event.mDatas.setValue(0, this.owner.selectedFiles);
                // and in slot 1 the name the panel holds for the merged file (its title)
                event.mDatas.setValue(1, this.owner.documentName);
                // the choice is handed on, so the panel closes (as GenerateRunnable closes it)
                if (this.owner.dialog != null)
                    this.owner.dialog.dismiss();
                if (this.owner.callback != null) {
                    this.owner.callback.onEvent(event, true, 0, null);
                }
            } else if (this.owner.callback != null) {
                this.owner.callback.onEvent(null, false, 0, null);
            }
        }
    }
}
