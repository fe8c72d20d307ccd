/*
 * Editor action listener for the field's text box. The Done action posts the form filler's
 * doneTarget to the UI thread and reports the action as consumed.
 */
package com.ralderia.annot.formfiller;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener
    implements android.widget.TextView.OnEditorActionListener
{

    final WidgetFormFiller owner;

    EditorDoneListener(WidgetFormFiller widgetformfiller)
    {
        owner = widgetformfiller;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Returning false lets other actions proceed as usual.
        if(i == EditorInfo.IME_ACTION_DONE)
        {
            owner.app.getThreadManager().runOnUiThread(owner.doneTarget);
            return true;
        } else
        {
            return false;
        }
    }
}
