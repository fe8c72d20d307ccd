package com.ralderia.annot.fileattachment;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Annot;

/**
 * An attachment being edited is deselected when the view moves to another page than its own. It
 * also passes a changed tool style on to the custom toolbar slot in use.
 */
class AttachmentPageListener implements DocView.PageEventListener {
    final FileAttachmentModule owner;

    AttachmentPageListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
        DM_Annot current = owner.reader.getDocView().getDocument().getCurrentAnnot();
        if (current instanceof FAT_Annot && current.getPage() != null && current.getPage().getPageIndex() != curIndex) {
            owner.reader.getDocView().getDocument().setCurrentAnnot(null, true);
        }
    }

    /**
     * The tool's style changed; the selected custom toolbar slot, if any, takes it over. The
     * argument is not used.
     */
    void onUpdate(Object unused) {
        if (owner.quickMenu != null) {
            owner.quickMenu.item.color = owner.color;
            owner.quickMenu.item.opacity = owner.opacity;
            owner.quickMenu.item.style = owner.flagType;
            if (owner.quickMenuRefresher != null) {
                owner.quickMenuRefresher.onOpen();
            }
        }
    }
}
