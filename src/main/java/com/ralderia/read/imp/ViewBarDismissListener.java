package com.ralderia.read.imp;

import android.widget.PopupWindow;

/**
 * The view bar closed: listeners re-read the state so the bars refresh.
 */
class ViewBarDismissListener implements PopupWindow.OnDismissListener {
    final ReadMainFrame owner;

    ViewBarDismissListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.stateListener.onStateChanged(owner.readerController.getState(), owner.readerController.getState());
    }
}
