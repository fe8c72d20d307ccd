package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.event.PageEventListener;
import com.ralderia.doc.DocSelection;

/**
 * Moving to another page than the one being typed on leaves the typewriter tool.
 */
class TypewriterPageEventListener implements PageEventListener {
    final TypewriterModule owner;

    TypewriterPageEventListener(TypewriterModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
        if (owner.reader.getToolManager().getActiveTool() == owner.typewriterAnnot
                && owner.typewriterAnnot.pageIndex != -1 && owner.typewriterAnnot.pageIndex != curIndex) {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }
}
