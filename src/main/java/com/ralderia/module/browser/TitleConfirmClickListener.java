/*
 * On click, asks the owner to create a PDF from HTML, passing owner.pendingPath and a new
 * CreatePdfCallback that is given this listener.
 */
package com.ralderia.module.browser;

import android.view.View;
import android.widget.EditText;

import com.ralderia.view.dialog.match.UIMatchDialog;

class TitleConfirmClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final EditText inputField;
    final UIMatchDialog dialog;

    TitleConfirmClickListener(CreatePdfPanel owner, EditText inputField, UIMatchDialog dialog) {
        this.owner = owner;
        this.inputField = inputField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // pendingPath holds whatever title TitleChromeClient stored last; the input field's text
        // is not read here.
        owner.createPdfFromHtml(owner.pendingPath, new CreatePdfCallback(this));
    }
}
