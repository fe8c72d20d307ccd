package com.ralderia.annot.ink;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

/**
 * When another tool takes over from the ink tool, the strokes drawn so far become an annotation
 * first, so they are not lost.
 */
class ToolEventListener implements SelectionChangeListener {
    final InkToolHandler owner;

    ToolEventListener(InkToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(DocSelection old, DocSelection current) {
        if (old == owner && current != owner && owner.strokes.size() > 0) {
            owner.commitInk(null, false);
        }
    }
}
