package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;

/**
 * Moves to the next form field, through the XFA handler when it applies.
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
        // XFA type 0 with a registered handler uses its nextField; otherwise the owner's next task
        // runs.
        if(owner.docView.getDocument().getXfaType() == 0)
        {
            XfaAnnotHandler xfaannothandler = (XfaAnnotHandler)owner.reader.getToolManager().getAnnotHandler("XfaAnnot");
            if(xfaannothandler != null)
            {
                xfaannothandler.focusNextAnnot();
                return;
            }
        }
        owner.app.getThreadManager().runOnUiThread(owner.nextTarget);
    }
}
