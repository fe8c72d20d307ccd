/*
 * Dialog button handler that closes the dialog and then asks the widget form filler, reached
 * through the owning event listener, for the submit file path of this document's file id, passing
 * true.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.View;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.dialog.PermissionDialog;

class DocSaveClickListener implements View.OnClickListener {
	final DocumentEventListener owner;
	final PermissionDialog dialog;
	final DM_Document document;

	DocSaveClickListener(DocumentEventListener owner, PermissionDialog dialog, DM_Document document) {
		this.owner = owner;
		this.dialog = dialog;
		this.document = document;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		this.owner.filler.formFiller.getSubmitFilePath(document.getFileId(), true);
	}
}
