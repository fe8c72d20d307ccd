/*
 * Handles the per-row actions of the bookmark list: selecting, renaming and deleting. Renaming
 * opens a dialog and stores its input field, buttons and the input method manager on the panel.
 * The text watcher, key listener, and save and cancel listeners created here reach those through
 * the panel.
 */
package com.ralderia.read.panel.bookmark;

import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.PermissionDialog;

class BookmarkEditListener implements BookmarkAdapter.ItemActionListener {
    final BookmarkPanel panel;

    BookmarkEditListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onItemSelected(int position) {
        int i;
        // Exactly one row ends up selected, the one at position. A position outside the list
        // clears every selection.
        for (i = 0; i < this.panel.items.size(); i++) {
            if (i == position) {
                this.panel.items.get(i).selected = true;
            } else {
                this.panel.items.get(i).selected = false;
            }
        }
        this.panel.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRenameClicked(int position) {
        // Fast repeat taps are ignored, so only one rename dialog opens.
        if (!StringUtil2.isFastDoubleClick()) {
            PermissionDialog prompt = new PermissionDialog(this.panel.host.getMainFrame().getActivity());
            // The dialog shows only the input field, no message.
            prompt.getPromptView().setVisibility(View.GONE);
            prompt.setTitle(this.panel.context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "fx_string_rename", R.string.fx_string_rename)));
            // Touching outside the dialog does not close it.
            prompt.getDialog().setCanceledOnTouchOutside(false);
            this.panel.inputField = prompt.getInputEditText();
            this.panel.confirmButton = prompt.getOkButton();
            this.panel.cancelButton = prompt.getCancelButton();
            this.panel.inputField.setTextSize(17.3f);
            // Names are capped at 200 characters, and the text watcher warns once the trimmed text
            // passes 199.
            this.panel.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            this.panel.inputField.setTextColor(-16777216);
            this.panel.inputMethodManager = (InputMethodManager) this.panel.inputField.getContext().getSystemService("input_method");
            // The save listener gets the pageObjNum to match the database record and the position
            // to update the row in the list.
            int pageObjNum = this.panel.items.get(position).pageObjNum;
            String description = this.panel.items.get(position).description;
            this.panel.inputField.setText(description);
            // The current name is preselected, so typing replaces it.
            this.panel.inputField.selectAll();
            this.panel.inputField.addTextChangedListener(new BookmarkTextWatcher(this));
            this.panel.inputField.setOnKeyListener(new BookmarkKeyListener(this));
            this.panel.confirmButton.setOnClickListener(new BookmarkSaveClickListener(this, pageObjNum, position, prompt));
            this.panel.cancelButton.setOnClickListener(new BookmarkCancelClickListener(this, prompt));
            prompt.show();
            this.panel.inputField.setFocusable(true);
            this.panel.inputField.setFocusableInTouchMode(true);
            this.panel.inputField.requestFocus();
            this.panel.showKeyboard();
        }
    }

    @Override
    public void onDeleteClicked(int position) {
        // Deletion happens only while the container is shown, using the row's pageObjNum.
        if (this.panel.container.isShown()) {
            this.panel.removeBookmark(this.panel.items.get(position).pageObjNum, true);
            this.panel.adapter.notifyDataSetChanged();
        }
    }
}
