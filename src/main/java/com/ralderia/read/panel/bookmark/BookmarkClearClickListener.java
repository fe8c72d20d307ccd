/*
 * Builds and shows the confirmation dialog for clearing all bookmarks. The dialog is stored on the
 * panel as clearDialog so the confirm and cancel listeners can dismiss it.
 */
package com.ralderia.read.panel.bookmark;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.PermissionDialog;

class BookmarkClearClickListener implements View.OnClickListener {
    final BookmarkPanel panel;

    BookmarkClearClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is created on every tap and replaces any earlier clearDialog reference.
        this.panel.clearDialog = new PermissionDialog(this.panel.host.getMainFrame().getActivity());
        this.panel.clearDialog.setTitle(AppContext.getInstance().getApplicationContext().getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "hm_clear", R.string.hm_clear)));
        this.panel.clearDialog.getPromptView().setText(AppContext.getInstance().getApplicationContext().getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rd_panel_clear_bookmarks", R.string.rd_panel_clear_bookmarks)));
        // The dialog shows only the title and message, with no input field.
        this.panel.clearDialog.getInputEditText().setVisibility(View.GONE);
        // Confirm goes to BookmarkClearConfirmListener, which deletes the records of all listed
        // bookmarks.
        this.panel.clearDialog.getOkButton().setOnClickListener(new BookmarkClearConfirmListener(this));
        this.panel.clearDialog.getCancelButton().setOnClickListener(new BookmarkClearCancelListener(this));
        this.panel.clearDialog.show();
    }
}
