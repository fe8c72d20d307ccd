package com.ralderia.read.imp;

import android.view.View;

/**
 * The edit button switches the reader to annotation state (4), where the annotation bar
 * replaces the bottom bar; pressed again it returns to reading (1).
 */
class EditClickListener implements View.OnClickListener {
    static final int STATE_READ = 1;
    static final int STATE_ANNOT = 4;

    final ReadMainFrame owner;

    EditClickListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.readerController.getDocView().getDocument() == null)
            return;
        owner.dismissAllPopups();
        if (owner.readerController.getState() == STATE_ANNOT)
            owner.readerController.setState(STATE_READ);
        else
            owner.readerController.setState(STATE_ANNOT);
    }
}
