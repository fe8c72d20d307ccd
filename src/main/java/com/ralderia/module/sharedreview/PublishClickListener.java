/*
 * Handles clicks on the publish icon: after moving the reader from state 2 to state 4, it reports
 * a missing network and switches the module offline, or disables the icon and asks the session
 * manager to refresh reviewers.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

class PublishClickListener implements View.OnClickListener {
	final ShareReviewModule module;

	PublishClickListener(ShareReviewModule module) {
		this.module = module;
	}

	public void onClick(View v) {

		if (module.reader.getState() == 2) {
			module.reader.setState(4);
		}
		if(!StringUtil2.isNetworkAvailable()) {
			AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
			module.setOfflineState();
		} else {
			// setOnlineState enables the icon again only when canPublish allows it.
			module.publishIcon.setEnabled(false);
			module.sessionManager.refreshReviewers();
		}
	}
}
