/*
 * Receives the import picker's button result and, when OK is pressed, copies the selected files'
 * paths into the runnable's shared list.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class ImportFileSelectListener implements MatchDialog.DialogListener {
	final ImportFileDialogRunnable task;
	final UIFileSelectDialog dialog;

	ImportFileSelectListener(ImportFileDialogRunnable task, UIFileSelectDialog dialog){
		this.task = task;
		this.dialog = dialog;
	}	
	
	@Override
	public void onBackClick() {
	}

	@Override
	public void onResult(long btMode) {
		// The dialog closes on any button, and only OK appends the chosen paths.
		this.dialog.dismiss();
		if (btMode == MatchDialog.DIALOG_OK) {
			List<FileItem> list = this.dialog.getSelectedFiles();
			// Paths are appended in the order getSelectedFiles returns them, and entries already
			// in the list are kept.
			for (int i = 0; i < list.size(); i++) {
				this.task.selectedPaths.add(list.get(i).path);
			}
		}
	}
}
