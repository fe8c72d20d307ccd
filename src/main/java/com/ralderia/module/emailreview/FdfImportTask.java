/*
 * Result handler for the annotation import that EmailReviewManager.start runs when the
 * NeedImportFDF flag is set. It only reports the outcome, with a success or failure toast built
 * from the string resources.
 */
package com.ralderia.module.emailreview;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;

class FdfImportTask extends SimpleCallback<Integer, Void, Void>{
	final EmailReviewManager owner;
	FdfImportTask(EmailReviewManager _owner){
		owner =_owner;
	}
	@Override
	public void onResult(boolean isSuccess, Integer result, Void p2, Void p3) {
		if(isSuccess)
			AppContext.getInstance().getToastManager().show(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_emailreview_import_successfully",
					R.string.rv_emailreview_import_successfully));
		else
			AppContext.getInstance().getToastManager().show(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_emailreview_import_failed",
					R.string.rv_emailreview_import_failed));
	}		
}
