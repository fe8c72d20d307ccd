package com.ralderia.annot.fileattachment;

import com.ralderia.read.DocumentChangeListener;

/**
 * Leaving the editing state (any state change away from it) closes the attachment's property bar.
 */
class ReadEventListener implements DocumentChangeListener {
    final FileAttachmentModule owner;

    ReadEventListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (oldState != newState) {
            owner.reader.getMainFrame().getPropertyBar().reset();
        }
    }
}
