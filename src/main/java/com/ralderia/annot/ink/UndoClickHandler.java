/*
 * Ink toolbar undo item: selecting it calls undo2, and it is enabled when a document is open and
 * either the document can undo or strokes is nonempty.
 */
package com.ralderia.annot.ink;

import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.toolbar.ITB_BaseItem;

class UndoClickHandler extends AnnotToolbar.EmptyAnnotStyle {

    final InkToolHandler owner;

    UndoClickHandler(InkToolHandler p) {
        owner = p;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        owner.undo2();
    }

    @Override
    public boolean canUndo() {
        return owner.docView.getDocument() != null &&
               (owner.docView.getDocument().canUndo() || owner.strokes.size() > 0);
    }
}
