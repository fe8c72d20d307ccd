/*
 * Shows a file picker, rooted at the storage root and filtered to the allowed types, for choosing
 * files to import. The chosen paths go into the shared list, and the waiter is signalled when the
 * dialog closes.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import com.ralderia.app.sync.BlockingSignal;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

import java.util.ArrayList;

class ImportFileDialogRunnable implements Runnable {
	final XfaAnnotHandler handler;
	final String fileTypes;
	final String title;
	/**
	 * Output list that the selection listener appends the chosen paths to.
	 */
	final ArrayList selectedPaths;
	final BlockingSignal waiter;

	ImportFileDialogRunnable(XfaAnnotHandler handler, String fileTypes, String title, ArrayList selectedPaths, BlockingSignal waiter) {
		this.handler = handler;
		this.fileTypes = fileTypes;
		this.title = title;
		this.selectedPaths = selectedPaths;
		this.waiter = waiter;
	}

	@Override
	public void run() {
		UIFileSelectDialog dialog = new UIFileSelectDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), FileUtils.getRootPath());
		dialog.refresh(new ExtensionFileFilter(this), true);
		dialog.setTitle(title);
		// The OK button is the one whose click collects the selected paths; it starts disabled.
		dialog.setButtonFlags(5L);
		dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
		dialog.setListener(new ImportFileSelectListener(this, dialog));
		// The waiter is signalled on dismissal rather than on OK, so it is released whether or not
		// any files were chosen.
		dialog.setOnDismissListener(d -> waiter.signal());
		dialog.show();
	}
}
