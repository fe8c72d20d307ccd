/*
 * On backspace, this key listener for a field's editor tells the form filler that the given
 * annotation changed and raises suppressDelete.
 */
package com.ralderia.annot.formfiller;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.doc.model.DM_Annot;

class BackspaceKeyListener implements android.view.View.OnKeyListener
{

    final DM_Annot annot;
    final WidgetFormFiller owner;

    BackspaceKeyListener(WidgetFormFiller widgetformfiller, DM_Annot dm_annot)
    {
        owner = widgetformfiller;
        annot = dm_annot;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Acts on key down only, so one delete per press, not on key up.
        if(i == KeyEvent.KEYCODE_DEL && keyevent.getAction() == KeyEvent.ACTION_DOWN)
        {
            owner.notifyAnnotChanged(annot);
            // FieldTextWatcher reads suppressDelete on the next shrink and then skips its own
            // change notice, so one backspace is reported once and not twice.
            owner.suppressDelete = true;
        }
        return false;
    }
}
