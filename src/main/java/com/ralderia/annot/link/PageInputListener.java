package com.ralderia.annot.link;

import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * Closes the picker on any button. Only OK writes the chosen page into the field, as a 1-based
 * number, and moves the cursor to the end.
 */
class PageInputListener implements MatchDialog.DialogListener {
    final ThumbnailPicker owner;
    final EditText input;

    PageInputListener(ThumbnailPicker thumbnailPicker, EditText editText) {
        this.owner = thumbnailPicker;
        this.input = editText;
    }

    @Override
    public void onResult(long id) {
        AppContext.getInstance().getDialogManager().dismiss(this.owner.dialog);
        if (id == MatchDialog.DIALOG_OK) {
            this.input.setText("" + (this.owner.selectedPage + 1));
            this.input.setSelection(this.input.getText().length());
        }
    }

    @Override
    public void onBackClick() {
    }
}
