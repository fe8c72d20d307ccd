/*
 * Receives the result of the document copy that EmailReviewManager.sendReview starts. On success
 * it hands the copied file's path and the review initiator's address to the share manager's
 * sendEmail; on failure it shows a toast.
 */
package com.ralderia.module.emailreview;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CopyFileCallback implements DM_Event.EventListener {
	final EmailReviewManager owner;
	final String path;
	CopyFileCallback(EmailReviewManager _owner,final String _path){
		owner = _owner;
		path = _path;
	}
	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if(success){
			owner.reader.getDocView().getDocument().getSecurityHandler();
			// ready is set back to true in both branches, so Send and Import accept clicks again
			// after sendReview cleared it.
			owner.ready = true;
			AppContext.getInstance().getShareManager().sendEmail(owner.reader.getMainFrame().getActivity(), path, owner.reviewInfo.initiator, "", "", "", "");
		}else{
			owner.ready = true;
	    	AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_emailreview_copyfile_faild",
	    			R.string.rv_emailreview_copyfile_faild));
		}
	}
};
