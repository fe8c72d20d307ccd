/*
 * Watches the go-to-page text field and keeps the confirm button enabled only while the text is a
 * page number within the open document's range. Only onTextChanged does any work.
 */
package com.ralderia.read.func;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppContext;

class PageInputWatcher implements TextWatcher {
    final PageNavigationBar owner;
    final EditText input;
    final View confirmButton;

    PageInputWatcher(PageNavigationBar navigationBar, EditText editText, View view) {
        this.owner = navigationBar;
        this.input = editText;
        this.confirmButton = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Empty or blank text disables the button.
        if (!this.input.getText().toString().trim().equals("")) {
            // The range accepted is 1 to the page count. With 12 pages, 12 enables the button,
            // while 13 or 0 disables it.
            int intValue = Integer.valueOf(this.input.getText().toString()).intValue();
            if (intValue <= 0 || intValue > AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount()) {
                // An out-of-range entry is selected in full, so the next keystroke replaces it.
                this.input.selectAll();
                this.confirmButton.setEnabled(false);
                return;
            }
            this.confirmButton.setEnabled(true);
        } else {
            this.confirmButton.setEnabled(false);
        }
    }
}
