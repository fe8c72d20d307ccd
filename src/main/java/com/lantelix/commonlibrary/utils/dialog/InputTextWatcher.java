/*
 * Clears the input dialog's error message as soon as the field holds non-empty text, so an error
 * shown after a confirm goes away when the user types.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantelix.commonlibrary.utils.StringUtils;

class InputTextWatcher implements TextWatcher {

    final InputAlertDialog dialog;

    InputTextWatcher(InputAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the field leaves any error that is shown in place.
        if (!StringUtils.isEmpty(s.toString())) {
            this.dialog.setErrorMessage("", false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
