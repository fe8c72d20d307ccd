/*
 * Handles clicks on the check icon: it moves the reader from state 2 to state 4, then either
 * reports that the network is unavailable and switches the module offline, or starts a periodic
 * sync with argument 2.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

class JoinClickListener implements View.OnClickListener {
	final ShareReviewModule module;
	
	JoinClickListener(ShareReviewModule module) {
		this.module = module;
	}
	
	public void onClick(View v) {
		if (module.reader.getState() == 2) {
			module.reader.setState(4);
		}
		if(!StringUtil2.isNetworkAvailable()){
			AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
			module.setOfflineState();
		} else {
			// The icon stays disabled until setOnlineState or StatusRefresher enables it again.
			module.checkIcon.setEnabled(false);
			module.sessionManager.requestPeriodicSync(2);
		}
	}
}
