/*
 * When the menu popup is dismissed, the state listener is notified with the controller's current
 * state passed as both arguments.
 */
package com.ralderia.read.imp;

import android.widget.PopupWindow;

class ReaderMenuDismissListener implements PopupWindow.OnDismissListener {
        final ReadMainFrame owner;

        ReaderMenuDismissListener(ReadMainFrame owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss() {
            owner.stateListener.onStateChanged(owner.readerController.getState(), owner.readerController.getState());
        }
    }
