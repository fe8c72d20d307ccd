/*
 * Clears the wait state of the ShowFormDialogRunnable's owner when the task finishes, whether it
 * succeeded or failed.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.SimpleCallback;

class FormTask extends SimpleCallback<Void, Void, Void> {
    final ShowFormDialogRunnable owner;

    FormTask(ShowFormDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean b, Void aVoid, Void aVoid2, Void aVoid3) {
        owner.owner.resetWaitResult();
    }
}
