/*
 * Ink toolbar redo item: selecting it calls redo2, and it is enabled when a document is open and
 * either the document can redo or redoStrokes is nonempty.
 */
package com.ralderia.annot.ink;

import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.toolbar.ITB_BaseItem;

class RedoClickHandler extends AnnotToolbar.EmptyAnnotStyle {

    final InkToolHandler owner;

    RedoClickHandler(InkToolHandler p) {
        owner = p;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        owner.redo2();
    }

    @Override
    public boolean canRedo() {
        return owner.docView.getDocument() != null &&
               (owner.docView.getDocument().canRedo() || owner.redoStrokes.size() > 0);
    }
}
