/*
 * Import button handler: it ignores fast double clicks and clicks while the manager is busy,
 * changes reader state 2 to 4, then runs checkAndImport with closeAfterImport false.
 */
package com.ralderia.module.emailreview;

import android.view.View;

import com.ralderia.app.util.StringUtil2;

class ImportClickListener implements android.view.View.OnClickListener {
	final EmailReviewPlugin owner;
	ImportClickListener(EmailReviewPlugin _owner){
		owner = _owner;
	}
	@Override
	public void onClick(View v) {
		if (StringUtil2.isFastDoubleClick())
			return;
		if(!owner.controller.isReady())
			return;
		if(owner.reader.getState()== 2)
			owner.reader.setState(4);
		owner.controller.checkAndImport(false);
	}
}
