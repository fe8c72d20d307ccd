/*
 * Ends form filling when clicked. For XFA type 0 with a registered handler, it calls fillFormDone
 * and stops. Otherwise it closes the text overlay if the current field uses one, clears the
 * current annotation, hides the navigation bar and resets the bottom offset.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;
import com.ralderia.app.util.KeyboardUtil;

class ClearSelectionClickListener implements android.view.View.OnClickListener
{

    final WidgetFormFiller owner;

    ClearSelectionClickListener(WidgetFormFiller widgetformfiller)
    {
        owner = widgetformfiller;
    }

    @Override
    public void onClick(View view)
    {
        if(owner.docView.getDocument().getXfaType() == 0)
        {
            XfaAnnotHandler xfaannothandler = (XfaAnnotHandler)owner.reader.getToolManager().getAnnotHandler("XfaAnnot");
            if(xfaannothandler != null)
            {
                xfaannothandler.fillFormDone();
                return;
            }
        }
        if(owner.docView.getDocument().getCurrentAnnot() != null)
        {
            if(owner.usesEditText(owner.docView.getDocument().getCurrentAnnot()))
            {
                // Pending tracker callbacks are cancelled before the reference is dropped. Then
                // the keyboard is hidden and the EditText is detached from the root layout, so
                // nothing repositions a removed view.
                if(owner.positionTracker != null)
                    owner.positionTracker.removeCallbacks(owner.positionTracker);
                owner.positionTracker = null;
                KeyboardUtil.hideKeyboard(owner.editText);
                owner.editTextAttached = false;
                owner.reader.getMainFrame().getRootLayout().removeView(owner.editText);
            }
            owner.docView.getDocument().setCurrentAnnot(null, true);
        }
        owner.navigation.hide();
        owner.resetBottomOffset();
    }
}
