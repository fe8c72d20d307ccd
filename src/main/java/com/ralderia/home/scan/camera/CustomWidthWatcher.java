/*
 * Watches the custom width field of PageFormatFragment and checks both custom dimensions again on
 * every text change.
 */
package com.ralderia.home.scan.camera;

import android.text.Editable;
import android.text.TextWatcher;

class CustomWidthWatcher implements TextWatcher {

    CustomWidthWatcher(PageFormatFragment customWidthWatcher) {
        this.owner = customWidthWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Type 1 makes a bad width show an error while a bad height is clamped. Passing false lets
        // a valid pair select and save the custom format at once.
        this.owner.validateCustomSize(1, false);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    final PageFormatFragment owner;
}
