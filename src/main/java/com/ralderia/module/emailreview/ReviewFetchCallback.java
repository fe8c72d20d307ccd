/*
 * Handles the reply to the registration script request from EmailReviewManager.start. When text
 * arrives, it marks the review active and processes it, asking for an identity first if none is
 * set. When the call fails, it falls back to the document's ID: if the sync file records that ID
 * for another path, the merge dialog is offered.
 */
package com.ralderia.module.emailreview;

import com.ralderia.app.common.ResultCallback;

import java.util.ArrayList;

class ReviewFetchCallback implements ResultCallback<String, Void, Void>{
	final EmailReviewManager owner;
	ReviewFetchCallback(EmailReviewManager _owner){
		owner = _owner;
	}
    @Override
    public void onResult(boolean isSuccess, String doc, Void p2, Void p3) {
    	if(isSuccess&&doc!=null){
			owner.ensureSyncFile();
			owner.active = true;
			// keep only the text between the first and the last double quote
			int firstQuote=doc.indexOf('"');
			int lastQuote=doc.lastIndexOf('"');
			// For example, x="<r/>"; becomes <r/>; text with fewer than two quotes is used
			// unchanged.
			if(firstQuote<lastQuote)
    			doc=doc.substring(firstQuote+1, lastQuote);
			if(owner.reviewEmail==null){
		    	owner.identityDialog=new ER_IdentityDialogFragment(owner.reader.getMainFrame().getActivity(), 0);
		    	owner.identityDialog.setListener(new IdentityDialogCallback(this,doc));
		    	owner.identityDialog.show();
			}else{
				owner.processReviewXml(doc);
			}
    	}else{
			// A successful call with no text ends here; only a failed call goes on to the ID
			// check.
			if(isSuccess)
				return;
	    	ArrayList<byte[]> ids=owner.reader.getDocView().getDocument().getIdArray();
	    	if(ids==null || ids.size()<1)
	    		return ;
	    	// The first entry of the document's ID array, hex encoded, becomes the review ID for
	    	// the sync file lookup.
	    	owner.reviewInfo.reviewId= owner.toHex(ids.get(0));
    		owner.active = true;
    		String recordedPath=owner.findPathByReviewId(owner.reviewInfo.reviewId);
    		if(recordedPath!=null){
    			// The recorded path matches the open file, so there is nothing to merge, and the
    			// session stays active.
    			if(recordedPath.equals(owner.reader.getDocView().getDocument().getDocumentInfo().filePath))
    				return;
				if(owner.reviewEmail==null){
			    	owner.identityDialog=new ER_IdentityDialogFragment(owner.reader.getMainFrame().getActivity(), 0);
			    	owner.identityDialog.setListener(new MergeIdentityCallback(this,recordedPath));
			    	owner.identityDialog.show();
				}else
					owner.showMergeDialog(recordedPath);
    		}
    	}
    }

	@Override
    public void onProgress(long total) {
    }
}
