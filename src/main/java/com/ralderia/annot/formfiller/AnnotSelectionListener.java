/*
 * Runs when the current annotation changes. If focus moves from a field that used the text overlay
 * or the navigation bar to one that does not, it tears that part down. When selection is cleared,
 * it remembers the annotation just left.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.model.DM_Annot;

class AnnotSelectionListener implements com.ralderia.app.event.AnnotEventListener
{

    final WidgetFormFiller owner;

    AnnotSelectionListener(WidgetFormFiller widgetformfiller)
    {
        owner = widgetformfiller;
    }

    @Override
    public void onCurrentAnnotChanged(DM_Annot dm_annot, DM_Annot dm_annot1)
    {
        if(dm_annot1 != null && owner.usesEditText(owner.previousAnnot) && !owner.usesEditText(dm_annot1))
        {
            if(owner.positionTracker != null)
                owner.positionTracker.removeCallbacks(owner.positionTracker);
            owner.positionTracker = null;
            KeyboardUtil.hideKeyboard(owner.editText);
            owner.editTextAttached = false;
            owner.reader.getMainFrame().getRootLayout().removeView(owner.editText);
            owner.previousAnnot = null;
        }
        if(dm_annot1 != null && owner.usesNavigation(owner.lastAnnot) && !owner.usesNavigation(dm_annot1))
        {
            owner.getNavigation().hide();
            owner.getNavigation().setPadding(0, 0, 0, 0);
            owner.lastAnnot = null;
        }
        // On clearing, the old annotation goes into both previousAnnot and lastAnnot, so the two
        // checks above can compare the next selection against it.
        if(dm_annot != null && dm_annot1 == null)
        {
            owner.previousAnnot = dm_annot;
            owner.lastAnnot = dm_annot;
        }
    }
}
