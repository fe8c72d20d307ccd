/*
 * Handles clicks on the online icon, switching the module between offline and online. It first
 * moves the reader from state 2 to state 4. If the document is over, it only shows a toast.
 * Without a network it forces the offline state. Otherwise it flips the offline flag and either
 * shows the offline state or starts a login through the session manager.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

class OnlineClickListener implements View.OnClickListener {
	final ShareReviewModule module;

	OnlineClickListener(ShareReviewModule module) {
		this.module = module;
	}

	public void onClick(View v) {
		if (module.reader.getState() == 2) {
			module.reader.setState(4);
		}
		if (module.sessionManager.isDocOver()) {
			AppContext.getInstance()
					.getToastManager()
					.show(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_sharereview_docinfo_status_over",
							R.string.rv_sharereview_docinfo_status_over), Toast.LENGTH_SHORT);
			return;
		}
		
		if(!StringUtil2.isNetworkAvailable()){
			AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
			module.offline = true;
			module.setOfflineState();
			return;
		}

		// In cloud mode with no stored SMB_Passwd setting, the share dialog is reopened and the
		// offline flag is left unchanged.
		if (module.sessionManager.isCloudMode() && AppContext.getInstance().getSettings().getString("ShareReviewModule", "SMB_Passwd", "").length() <1)
		{
			module.sessionManager.reopenShareDialog();
		} else {
			module.offline = !module.offline;
			if (module.offline == true) {
				module.setOfflineState();
			} else {
				if (module.sessionManager.isCloudMode()) {
					module.sessionManager.startLoginProgress();
				} else {
					module.sessionManager.startCloudLogin();
				}
			}
		}
	}
}
