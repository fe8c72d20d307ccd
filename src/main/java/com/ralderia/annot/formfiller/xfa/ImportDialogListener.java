/*
 * Handles the import file dialog's buttons. OK sends an importData event for the selected file and
 * redraws the pages when the event finishes, while Cancel only closes the dialog.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

class ImportDialogListener implements MatchDialog.DialogListener {
	final XfaAnnotHandler handler;
	final UIFileSelectDialog dialog;

	ImportDialogListener(XfaAnnotHandler handler, UIFileSelectDialog dialog){
		this.handler = handler;
		this.dialog = dialog;
	}	
	
	@Override
	public void onBackClick() {
	}

	@Override
	public void onResult(long btMode) {
		if (btMode == MatchDialog.DIALOG_OK) {
			// Only the first selected file's path is sent, under data key 1.
			String path = this.dialog.getSelectedFiles().get(0).path;
			DM_Event event = new DM_Event();
			event.mType = 1;
			event.mNM = "importData";
			event.mDatas.setValue(1, path);
			this.handler.sendEvent(event, new ImportDoneCallback(this));
			// The import notification is raised as soon as the event is sent, not from the
			// completion callback.
			AppContext.getInstance().getEventManager().onDataImported(AppContext.getInstance().getReaderContext().getDocView().getDocument(), 1);
			this.dialog.dismiss();
		} else if (btMode == MatchDialog.DIALOG_CANCEL) {
			this.dialog.dismiss();
		}
	}
}
