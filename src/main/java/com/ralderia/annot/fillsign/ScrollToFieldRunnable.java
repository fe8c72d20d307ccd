/*
 * Runs after a field row has been added: it scrolls the add-field listener's ScrollView to the
 * bottom, where the new row was appended, then focuses that row's subject box and opens the
 * keyboard.
 */
package com.ralderia.annot.fillsign;

import android.widget.ScrollView;

import com.ralderia.annot.fillsign.FillAndSignTool.ProfileField;
import com.ralderia.app.util.KeyboardUtil;

class ScrollToFieldRunnable implements Runnable
{
    final AddFieldClickListener owner;
    final ProfileField item;

    ScrollToFieldRunnable(AddFieldClickListener owner, ProfileField item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run()
    {
        owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        item.subjectEdit.requestFocus();
        KeyboardUtil.showKeyboard(item.subjectEdit);
    }
}
