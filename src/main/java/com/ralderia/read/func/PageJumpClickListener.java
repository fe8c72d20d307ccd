/*
 * Confirm handler of the go-to-page dialog. It turns the typed page number into an index one
 * lower, tells the document view to go there and closes the dialog.
 */
package com.ralderia.read.func;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

class PageJumpClickListener implements View.OnClickListener {
    final PageNavigationBar owner;
    final EditText input;
    final PermissionDialog dialog;

    PageJumpClickListener(PageNavigationBar navigationBar, EditText editText, PermissionDialog permissionDialog) {
        this.owner = navigationBar;
        this.input = editText;
        this.dialog = permissionDialog;
    }

    @Override
    public void onClick(View view) {
        // Typing 5 requests index 4. PageInputWatcher keeps this button disabled for numbers
        // outside 1 to the page count.
        AppContext.getInstance().getReaderContext().getDocView().gotoPage(Integer.valueOf(this.input.getText().toString()).intValue() - 1, 0.0f, 0.0f, true);
        this.dialog.dismiss();
    }
}
