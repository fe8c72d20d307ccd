/*
 * Handles choices made on the property bar for one typewriter annotation. The index decides
 * whether the annotation is deleted, opened for text editing, or the bar is shown again at the
 * saved anchor.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.propertybar.PropertyBarController;

class TypewriterPropertyListener implements PropertyBarController.IndexCallback {
    TypewriterPropertyListener(TypewriterHandler typewriter, DM_Annot annot) {
        this.typewriter = typewriter;
        this.annot = annot;
    }

    @Override
    public void onSelect(int index) {
        if(index == 2) {
            // Deletion only goes ahead if the annotation is still the current one, so a bar left
            // over from an earlier selection cannot delete an annotation that is no longer
            // selected.
            if(annot == typewriter.reader.getDocView().getDocument().getCurrentAnnot()) {
                typewriter.deleteAnnot(annot, true, false, null, null);
            }
        } else if(index == 5) {
            this.typewriter.propertyPanel.hide();
            // Removing the edit field before adding it keeps it from being attached twice; addView
            // rejects a view that already has a parent.
            this.typewriter.reader.getMainFrame().getRootLayout().removeView(this.typewriter.editText);
            this.typewriter.reader.getMainFrame().getRootLayout().addView(this.typewriter.editText);
            // Starts the cursor view's runnable after 500 ms; TypewriterDeselectAction cancels it.
            this.typewriter.composer.getCursorView().postDelayed((Runnable)this.typewriter.composer.getCursorView(), 500L);
            // Places the caret after the last character.
            this.typewriter.editText.setSelection(this.typewriter.editText.getText().length());
            KeyboardUtil.showKeyboard(this.typewriter.editText);
            // Setting handlesHidden to true is what allows TypewriterSizeListener to resize the
            // box while text is typed.
            this.typewriter.handlesHidden = true;
            PageView pageView = this.typewriter.reader.getDocView().getPageView(annot.getPage().getPageIndex());
            RectF rect = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
            if(pageView != null) {
                pageView.convertPdfRectToPageViewRect(rect);
                pageView.invalidate(AnnotUtil.rectRoundOut(rect));
            }
        } else if(index == 6) {
            // Shows the bar at propertyBarAnchor, which the handler keeps.
            this.typewriter.reader.getMainFrame().getPropertyBar().showRect(this.typewriter.propertyBarAnchor, false);
            this.typewriter.propertyPanel.hide();
        }

    }

    final TypewriterHandler typewriter;
    final DM_Annot annot;
}
