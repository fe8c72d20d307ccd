/*
 * Handles a tap on the clear-all action. It closes the owner's popups, then shows a warning dialog
 * with the clean-all prompt and the text input hidden. Its OK and Cancel buttons get
 * ClearAllConfirmListener and ClearAllCancelListener, each given this listener and the dialog, so
 * those listeners decide what happens next.
 */
package com.ralderia.home.filetag;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.PermissionDialog;

class ClearAllClickListener implements View.OnClickListener {
    final LibraryView owner;

    @Override
    public void onClick(View view) {
        this.owner.dismissPopups();
        PermissionDialog permissionDialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        permissionDialog.setTitle(AppResource.getString("", R.string.fx_string_warnning));
        permissionDialog.getPromptView().setText(AppResource.getString("", R.string.hm_library_file_clean_all));
        permissionDialog.getInputEditText().setVisibility(View.GONE);
        permissionDialog.getOkButton().setOnClickListener(new ClearAllConfirmListener(this, permissionDialog));
        permissionDialog.getCancelButton().setOnClickListener(new ClearAllCancelListener(this, permissionDialog));
        permissionDialog.show();
    }

    ClearAllClickListener(final LibraryView owner) {
        this.owner = owner;
    }
}
