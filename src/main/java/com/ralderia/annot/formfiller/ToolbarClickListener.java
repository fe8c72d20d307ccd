package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;

/**
 * Moves to the previous form field, through the XFA handler when it applies.
 */
class ToolbarClickListener implements android.view.View.OnClickListener
{

    final WidgetFormFiller owner;

    ToolbarClickListener(WidgetFormFiller widgetformfiller)
    {
        owner = widgetformfiller;
    }

    @Override
    public void onClick(View view)
    {
        // XFA type 0 with a registered handler uses its focusPrevAnnot; otherwise the owner's previous
        // field search runs.
        if(owner.docView.getDocument().getXfaType() == 0)
        {
            XfaAnnotHandler xfaannothandler = (XfaAnnotHandler)owner.reader.getToolManager().getAnnotHandler("XfaAnnot");
            if(xfaannothandler != null)
            {
                xfaannothandler.focusPrevAnnot();
                return;
            }
        }
        owner.app.getThreadManager().runOnUiThread(owner.nextTarget);
    }
}
