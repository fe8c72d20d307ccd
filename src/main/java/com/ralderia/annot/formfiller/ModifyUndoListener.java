package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Finishes a field modification. On success it may record the undo item, then always refreshes the
 * annotation's undo rectangles.
 */
class ModifyUndoListener implements DM_Event.EventListener {
    /**
     * Reference to the owning {@link WidgetFormFiller} instance.
     */
    final WidgetFormFiller owner;

    /**
     * Instance of {@link FF_ModifyUndoItem} that acts as the undo item.
     */
    final FF_ModifyUndoItem undoItem;
    /**
     * The annotation that was modified.
     */
    final DM_Annot annot;

        ModifyUndoListener(WidgetFormFiller owner, FF_ModifyUndoItem undoItem, DM_Annot annot) {
            this.owner = owner;
            this.undoItem = undoItem;
            this.annot = annot;
        }

        @Override
        public void onEvent(final DM_Event event, final boolean success, final int type, final DM_Page page) {
            if (success) {
                // Key 0 of the undo item's data decides recording. When it is false there is no
                // undo entry and no modified flag, only the refresh.
                boolean undo = (Boolean) event.mUndoItem.mDatas.getValue(0);
                if (undo) {
                    // Record the undo item so the change can be reverted.
                    owner.docView.getDocument().addUndoItem(undoItem);
                    owner.docView.getDocument().setModified(true);
                }

                FormFillerUtils.refreshUndoRectsForAnnot(event, page, owner.docView, annot);
            }
        }
    }
