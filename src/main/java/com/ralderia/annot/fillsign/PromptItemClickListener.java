/*
 * Puts the tapped suggestion chip's text into the host tool's editor through setEditorText on the
 * prompt view's host.
 */
package com.ralderia.annot.fillsign;

import android.view.View;
import android.widget.TextView;

class PromptItemClickListener implements View.OnClickListener
{
    final FillSignPromptView owner;
    final TextView view;

    PromptItemClickListener(FillSignPromptView owner, TextView view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        owner.host.setEditorText(view.getText().toString());
    }
}
