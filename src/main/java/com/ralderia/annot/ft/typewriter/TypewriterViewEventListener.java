package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Annot;

/**
 * A typewriter being edited is deselected when the view moves to another page than its own.
 */
class TypewriterViewEventListener implements DocView.PageEventListener {
    final TypewriterModule owner;

    TypewriterViewEventListener(TypewriterModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
        DM_Annot current = owner.reader.getDocView().getDocument().getCurrentAnnot();
        if (current != null && current.getAnnotHandler() == owner.typewriterHandler
                && current.getPage().getPageIndex() != curIndex) {
            owner.reader.getDocView().getDocument().setCurrentAnnot(null, true);
        }
    }

    /**
     * Showing a page changes nothing for the typewriter.
     */
    @Override
    public void onPageShown(int pageIndex) {
    }

    @Override
    public void onPageHidden(int pageIndex) {
    }

    @Override
    public void onPageReleased(int pageCount) {
    }
}
