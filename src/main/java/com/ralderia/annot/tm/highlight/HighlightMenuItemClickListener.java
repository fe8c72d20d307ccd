package com.ralderia.annot.tm.highlight;

import android.content.ClipboardManager;
import android.content.Context;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

/**
 * Menu of a selected highlight: 1 copies its text, 2 deletes it, 3 opens its note, 6 shows the
 * style bar.
 */
class HighlightMenuItemClickListener implements PropertyBarController.IndexCallback {
    final HighlightAnnotHandler handler;
    final DM_Annot annot;

    HighlightMenuItemClickListener(HighlightAnnotHandler handler, DM_Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onSelect(int index) {
        handler.barMenu.hide();
        if (index == 1) {
            ClipboardManager cm = (ClipboardManager) handler.context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(annot.getContents());
            DisplayUtil.showCopiedTip();
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
        } else if (index == 2) {
            if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                handler.removeAnnot(annot, true, true, null, null);
            }
        } else if (index == 3) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
            AnnotNoteView.show(annot);
        } else if (index == 6) {
            handler.propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
            System.arraycopy(PropertyBarActions.fillColors, 0, handler.itemIds, 0, handler.itemIds.length);
            handler.propertyBar.setColors(handler.itemIds);
            handler.propertyBar.setPropertyInt(1L, annot.getColor());
            handler.propertyBar.setPropertyInt(2L, AnnotUtil.opacity255To100(annot.getOpacity()));
            handler.propertyBar.selectObject(3L);
            handler.propertyBar.setPropertyListener(handler.barItem);
            handler.propertyBarShown = true;
            handler.propertyBar.showRect(handler.annotRect, false);
        }
    }
}
