/*
 * Hides the soft keyboard for the input field as soon as the watched view loses focus. Gaining
 * focus does nothing.
 */
package com.ralderia.module.browser;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.util.KeyboardUtil;

class KeyboardHideFocusListener implements View.OnFocusChangeListener {
    final CreatePdfPanel owner;
    final EditText inputField;

    KeyboardHideFocusListener(CreatePdfPanel owner, EditText inputField) {
        this.owner = owner;
        this.inputField = inputField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            KeyboardUtil.hideKeyboard(inputField);
        }
    }
}
