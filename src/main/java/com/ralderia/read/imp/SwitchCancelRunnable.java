package com.ralderia.read.imp;

import com.ralderia.doc.model.DM_Document;

/**
 * Save-as was cancelled while switching documents: the save prompt is shown again, so the
 * changes are neither lost nor left pending.
 */
class SwitchCancelRunnable implements Runnable {
    final ReaderController owner;
    final DM_Document document;
    final Runnable andThen;

    SwitchCancelRunnable(ReaderController owner, DM_Document document, Runnable andThen) {
        this.owner = owner;
        this.document = document;
        this.andThen = andThen;
    }

    @Override
    public void run() {
        owner.checkSaveBeforeClose(owner.getTopDocument(), document, andThen, this, false);
    }
}
