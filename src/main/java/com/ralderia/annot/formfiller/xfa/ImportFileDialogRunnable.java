package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

import java.util.ArrayList;

class ImportFileDialogRunnable implements Runnable {
	final XfaAnnotHandler handler;
	final String fileTypes;
	final String title;
	final ArrayList selectedPaths;

	ImportFileDialogRunnable(XfaAnnotHandler handler, String fileTypes, String title, ArrayList selectedPaths) {
		this.handler = handler;
		this.fileTypes = fileTypes;
		this.title = title;
		this.selectedPaths = selectedPaths;
	}

	@Override
	public void run() {
		// Browsing starts at the root path and lists only entries the extension filter accepts.
		UIFileSelectDialog dialog = new UIFileSelectDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), FileUtils.getRootPath());
		dialog.refresh(new ExtensionFileFilter(this), true);
		dialog.setTitle(title);
		// The OK button is the one whose click collects the selected paths; it starts disabled.
		dialog.setButtonFlags(5L);
		dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
		dialog.setListener(new ImportFileSelectListener(this, dialog));
		dialog.show();
	}
}
