/*
 * Send button handler: after the double-click and busy checks, it sends at once when the document
 * is modified. Otherwise it first shows a dialog whose OK sends anyway through ConfirmSendListener
 * and whose cancel only closes it through CancelDialogListener.
 */
package com.ralderia.module.emailreview;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.PermissionDialog;

class SendClickListener implements android.view.View.OnClickListener {
	final EmailReviewPlugin owner;
	SendClickListener(EmailReviewPlugin _owner){
		owner=_owner;
	}
	@Override
	public void onClick(View v) {
		if (StringUtil2.isFastDoubleClick())
			return;
		if(!owner.controller.isReady())
			return;
		// State 2 is changed to 4 before the send decision, the same step the import and info
		// buttons take.
		if(owner.reader.getState() == 2){
			owner.reader.setState(4);
		}
		if(!owner.reader.getDocView().getDocument().isModified()){
			final PermissionDialog dialog = new PermissionDialog(owner.reader.getMainFrame().getActivity(), AppResource.getString(owner.reader.getMainFrame().getActivity(), "rv_emailreview_noannotationtosend", R.string.rv_emailreview_noannotationtosend));
			dialog.getOkButton().setOnClickListener(new ConfirmSendListener(this,dialog));
			dialog.getCancelButton().setOnClickListener(new CancelDialogListener(this,dialog));
			dialog.show();
		}else{
			owner.controller.sendReview();
		}
	}
}
