package com.ralderia.annot.tm.underline;

import com.ralderia.annot.tm.MarkupMenuActions;
import com.ralderia.annot.tm.MarkupStyleListener;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.propertybar.PropertyBarController;

/**
 * Menu of a selected underline: 1 copies its text, 2 deletes it, 3 opens its note, 6 shows the
 * style bar.
 */
class ItemSelectListener implements PropertyBarController.IndexCallback {
    final UnderlineAnnotHandler handler;
    final DM_Annot annot;
    final DM_Document document;
    final PageView pageView;

    ItemSelectListener(UnderlineAnnotHandler handler, DM_Annot annot, DM_Document document, PageView pageView) {
        this.handler = handler;
        this.annot = annot;
        this.document = document;
        this.pageView = pageView;
    }

    @Override
    public void onSelect(int index) {
        handler.popupMenu.hide();
        if (index == 1) {
            MarkupMenuActions.copy(annot);
        } else if (index == 2) {
            if (annot == document.getCurrentAnnot()) {
                handler.deleteAnnot(annot, true, true, null, null);
            }
        } else if (index == 3) {
            MarkupMenuActions.openNote(annot);
        } else if (index == 6) {
            handler.propertyBar = MarkupMenuActions.showStyleBar(annot,
                    new MarkupStyleListener(handler::setColor, handler::setOpacity), handler.bbox);
        }
    }
}
