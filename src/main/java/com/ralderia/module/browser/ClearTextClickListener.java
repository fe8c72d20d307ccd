/*
 * Empties the bound input field whenever the view this listener is attached to is clicked.
 */
package com.ralderia.module.browser;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final EditText inputField;

    ClearTextClickListener(CreatePdfPanel owner, EditText inputField) {
        this.owner = owner;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        inputField.setText("");
    }
}
