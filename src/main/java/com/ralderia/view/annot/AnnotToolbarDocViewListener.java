package com.ralderia.view.annot;

import com.ralderia.doc.DocView;

/**
 * Keeps an open group popup next to its button while the pages move.
 */
class AnnotToolbarDocViewListener implements DocView.PageEventListener {
    final AnnotToolbar owner;

    AnnotToolbarDocViewListener(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int pageIndex) {
        owner.updatePopupPosition(false);
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
        owner.updateUndoRedoState();
    }
}
