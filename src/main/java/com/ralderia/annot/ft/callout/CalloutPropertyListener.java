/*
 * Acts on a choice made on the property bar for a selected callout, chosen by index. Index 2
 * deletes the annotation, but only while it is still the document's current one. Index 5 hides the
 * bar and reopens text editing. Index 6 shows the main frame's property bar over the text
 * rectangle and hides this one; any other index does nothing.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.propertybar.PropertyBarController;

class CalloutPropertyListener implements PropertyBarController.IndexCallback {
    final FreeTextCalloutHandler editor;
    final DM_Annot annot;

    CalloutPropertyListener(FreeTextCalloutHandler handler, DM_Annot annot) {
        this.editor = handler;
        this.annot = annot;
    }

    @Override
    public void onSelect(int i) {
        if (i == 2) {
            if (this.annot == this.editor.reader.getDocView().getDocument().getCurrentAnnot()) {
                this.editor.deleteAnnot(this.annot, true, false, null, null);
            }
        } else if (i == 5) {
            this.editor.propertyBar.hide();
            // The edit text is attached to the root layout before the keyboard is shown, and the
            // cursor view is posted to run after 500 ms.
            this.editor.reader.getMainFrame().getRootLayout().addView(this.editor.editText);
            this.editor.textComposer.getCursorView().postDelayed((Runnable) this.editor.textComposer.getCursorView(), 500);
            // The caret goes after the last character, so typing appends to the existing contents.
            this.editor.editText.setSelection(this.editor.editText.getText().length());
            KeyboardUtil.showKeyboard(this.editor.editText);
            this.editor.isEditing = true;
            DM_Page page = this.annot.getPage();
            // A fresh RectF is converted in place, so the annotation's own box stays in PDF
            // coordinates.
            RectF bbox = new RectF(this.annot.getBBox().left, this.annot.getBBox().top, this.annot.getBBox().right, this.annot.getBBox().bottom);
            PageView pageView = this.editor.reader.getDocView().getPageView(page.getPageIndex());
            // If the page is not laid out, editing still starts but nothing is repainted.
            if (pageView != null) {
                pageView.convertPdfRectToPageViewRect(bbox);
                pageView.refresh(AnnotUtil.toRect(bbox));
            }
        } else if (i == 6) {
            this.editor.reader.getMainFrame().getPropertyBar().showRect(this.editor.textRect, false);
            this.editor.propertyBar.hide();
        }
    }
}
