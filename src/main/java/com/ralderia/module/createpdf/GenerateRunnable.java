package com.ralderia.module.createpdf;

import com.ralderia.doc.model.DM_Event;

/**
 * Hands the merge to the caller: value 0 of the event lists the output file first, then the
 * files to merge in order. The panel closes.
 */
class GenerateRunnable implements Runnable {
    final MergePdfPanel owner;

    GenerateRunnable(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DM_Event event = new DM_Event();
        owner.prepareMerge(event);
        if (owner.dialog != null)
            owner.dialog.dismiss();
        if (owner.callback != null)
            owner.callback.onEvent(event, true, 0, null);
    }
}
