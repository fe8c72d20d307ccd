/*
 * Opens a file picker for choosing a PDF to import annotations from, once the dialog holding the
 * browse button is closed. The picker starts at the storage root and shows only what PdfFileFilter
 * accepts. FileSelectListener handles OK and cancel, and BackKeyListener handles the back key;
 * both reach the manager through host.
 */
package com.ralderia.module.emailreview;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.UIDialog;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

class AttachmentBrowseListener implements View.OnClickListener {
    final EmailReviewManager host;
    final UIDialog dialog;

    AttachmentBrowseListener(EmailReviewManager manager, UIDialog dialog) {
        this.host = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the picker is built, so only the picker is on screen while a file is
        // chosen.
        this.dialog.dismiss();
        UIFileSelectDialog fileDialog = new UIFileSelectDialog(this.host.reader.getMainFrame().getActivity(), FileUtils.getRootPath());
        fileDialog.refresh(new PdfFileFilter(this), true);
        fileDialog.setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_emailreview_filebrowser_title", R.string.rv_emailreview_filebrowser_title));
        fileDialog.setButtonFlags(5L);
        // OK, which FileSelectListener treats as confirm, starts out disabled.
        fileDialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        fileDialog.setListener(new FileSelectListener(this, fileDialog));
        fileDialog.setOnKeyListener(new BackKeyListener(this, fileDialog));
        fileDialog.show();
    }
}
