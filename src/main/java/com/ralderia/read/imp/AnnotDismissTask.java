/*
 * Clears the document's selected annotation while a popup menu is still showing, both when run as
 * a task and whenever the frame's UI changes.
 */
package com.ralderia.read.imp;

import com.ralderia.app.event.FrameEventListener;
import com.ralderia.app.event.SimpleTask;
import com.ralderia.view.propertybar.imp.PopupMenu;

class AnnotDismissTask implements SimpleTask, FrameEventListener {
        final ReaderController owner;

        AnnotDismissTask(ReaderController owner) {
            this.owner = owner;
        }

        // runs whenever the frame's bars or panels change
        @Override
        public void onUiChanged() {
            execute();
        }

        @Override
        public void execute() {
            if (owner.readerView == null) {
                return;
            }
            // Nothing to clear without a loaded document or a selected annotation.
            if (owner.readerView.getDocument() == null || owner.readerView.getDocument().getCurrentAnnot() == null)
                return;

            // Only acts while the popup menu is visible; otherwise the selection is kept.
            if (PopupMenu.getInstance().isShowing()) {
                owner.readerView.getDocument().setCurrentAnnot(null, true);
            }
        }
    }
