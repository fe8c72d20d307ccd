/*
 * Confirms the export file name. It builds a target path in the open document's folder, asks
 * before overwriting an existing file, and otherwise exports at once through the handler.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.PermissionDialog;

import java.io.File;

class ExportConfirmClickListener implements View.OnClickListener {
	final ExportNameDialogListener listener;
	final PermissionDialog dialog;

	ExportConfirmClickListener(ExportNameDialogListener listener, PermissionDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		String filename = this.dialog.getInputEditText().getText().toString();
		String path;
		// Names ending in .xml or .xdp, in any letter case, are kept as typed, and any other name
		// gets .xml appended. For example, "form" becomes "form.xml" and "Data.XDP" stays
		// "Data.XDP", both in the document's folder.
		if (filename.toLowerCase().endsWith(".xml")) {
			path = FileUtils.getParentPath(this.listener.handler.reader.getDocView().getDocument()
					.getDocumentInfo().filePath)
					+ "/" + filename;
		} else if (filename.toLowerCase().endsWith(".xdp")) {
			path = FileUtils.getParentPath(this.listener.handler.reader.getDocView().getDocument()
					.getDocumentInfo().filePath)
					+ "/" + filename;
		} else {
			path = FileUtils.getParentPath(this.listener.handler.reader.getDocView().getDocument()
					.getDocumentInfo().filePath)
					+ "/" + filename + ".xml";
		}
		// If the file exists, the export waits for the replace prompt. OK there exports to this
		// same path, and Cancel opens the export menu again.
		if (new File(path).exists()) {
			PermissionDialog replaceDialog = new PermissionDialog(
					this.listener.handler.reader.getMainFrame().getActivity());
			replaceDialog.setTitle(R.string.fm_file_exist);
			replaceDialog.getPromptView()
					.setText(
							R.string.fx_string_filereplace_warning);
			// The replace prompt has no input field.
			replaceDialog.getInputEditText().setVisibility(View.GONE);
			replaceDialog.show();
			replaceDialog.getOkButton().setOnClickListener(
					new OverwriteConfirmListener(this, replaceDialog, path));
			replaceDialog.getCancelButton().setOnClickListener(
					new OverwriteCancelListener(this, replaceDialog));
			return;
		}
		this.listener.handler.exportData(path);
	}
}
