package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.read.DocumentChangeListener;

/**
 * Lays the frame's bars out for the reader state: reading (1) shows the top and bottom bars,
 * annotating (4) swaps the bottom bar for the annotation bar, which stays while one of its tools
 * is in use (6), the custom top and bottom bars show while the editor edits (9) and, unless a
 * tap on the page hid the bars, in redaction (10); other states
 * leave the bars to the tool that owns the state. The mask shows while a popup is counted or a dialog is open, and the
 * panel and read buttons follow their dialogs.
 */
class ReaderStateListener implements DocumentChangeListener {
    static final int STATE_READ = 1;
    static final int STATE_ANNOT = 4;
    static final int STATE_ANNOT_TOOL = 6;
    static final int STATE_EDIT = 9;
    static final int STATE_REDACT = 10;

    final ReadMainFrame owner;

    ReaderStateListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        boolean bars = owner.isToolbarEnabled() && owner.isToolbarsVisible();
        boolean reading = newState == STATE_READ;
        boolean annotating = newState == STATE_ANNOT;

        show(owner.topBarLayout, bars && (reading || annotating));
        show(owner.bottomBarLayout, bars && reading);
        show(owner.newAnnotLayout, bars && (annotating || newState == STATE_ANNOT_TOOL));
        show(owner.customTopLayout, newState == STATE_EDIT || (bars && newState == STATE_REDACT));
        show(owner.customBottomLayout, newState == STATE_EDIT || (bars && newState == STATE_REDACT));

        boolean dialogs = owner.isModeDialogShowing() || owner.isMoreDialogShowing()
                || (owner.viewBarDialog != null && owner.viewBarDialog.isShowing());
        show(owner.maskLayout, owner.popupCount > 0 || (dialogs && !owner.isPad));

        if (owner.panelButton != null)
            owner.panelButton.setSelected(owner.isModeDialogShowing());
        if (owner.readButton != null)
            owner.readButton.setSelected(owner.viewBarDialog != null && owner.viewBarDialog.isShowing());
        if (owner.editButton != null)
            owner.editButton.setSelected(annotating);
    }

    private static void show(View view, boolean visible) {
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
