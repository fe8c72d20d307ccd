/*
 * Runs when an export format is picked. It opens a name dialog filled with the document's base
 * name plus the chosen extension, then wires the dialog's Cancel and OK buttons.
 */
package com.ralderia.annot.formfiller.xfa;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

class ExportNameDialogListener implements DialogInterface.OnClickListener {
	final XfaAnnotHandler handler;

	ExportNameDialogListener(XfaAnnotHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 1 selects XDP and every other item selects XML. With a base name of "report", item
		// 1 fills the field with "report.xdp" and selects its first 6 characters.
		String extension = which == 1 ? ".xdp" : ".xml";
		PermissionDialog setNameDialog = new PermissionDialog(this.handler.reader.getMainFrame().getActivity());
		setNameDialog.setTitle(com.ralderia.app.AppContext.getInstance().getApplicationContext().getResources().getString(R.string.formfiller_export_title));
		setNameDialog.getInputEditText().setVisibility(View.VISIBLE);
		String fileName = FileUtils.getBaseName(this.handler.reader.getDocView().getDocument().getDocumentInfo().filePath);
		setNameDialog.getInputEditText().setText(fileName + extension);
		Editable etext = setNameDialog.getInputEditText().getText();
		// Preselect the name part so that typing replaces it but keeps the extension
		if (etext instanceof Spannable) {
			Selection.setSelection((Spannable) etext, 0, fileName.length());
		}
		KeyboardUtil.showKeyboard(setNameDialog.getInputEditText());
		// Cancel only closes the name dialog. OK completes the name, checks whether the file
		// exists, and then exports.
		setNameDialog.getCancelButton().setOnClickListener(new CancelClickListener(this, setNameDialog));
		setNameDialog.getOkButton().setOnClickListener(new ExportConfirmClickListener(this, setNameDialog));
		setNameDialog.show();
	}
}
