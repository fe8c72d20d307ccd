/*
 * Click handler for the dialog's apply button: it writes the edited text into the annotation's
 * contents through the handler's modify path, then closes the dialog.
 */
package com.ralderia.annot.text;

import android.app.Dialog;
import android.view.View;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

class ApplyContentsClickListener implements View.OnClickListener {
	final TextAnnotHandler owner;
	final DM_Annot annot;
	final Dialog dialog;
	
	ApplyContentsClickListener(TextAnnotHandler handler, DM_Annot annot, Dialog dialog) {
		this.owner = handler;
		this.annot = annot;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		int pageIndex = annot.getPage().getPageIndex();
		PageView pv = owner.readerContext.getDocView().getPageView(pageIndex);
		// Unchanged text skips the modify call. Color, opacity, icon and box are passed back as
		// they are, so only the contents differ. The cast needs annot to be a TA_Annot.
		if (!owner.contentEdit.getText().toString().equals(annot.getContents())) {
			owner.modifyAnnotProperties(pv, annot, annot.getColor(), annot.getOpacity(), ((TA_Annot) annot).getIconType(),
					annot.getBBox(), owner.contentEdit.getText().toString(), true);
		}
		
		owner.appContext.getDialogManager().dismiss(dialog);
	}
};
