/*
 * Reacts to result codes from a MatchDialog. Code 4 starts a PrefsManager action, and its
 * ImportCallback finishes the import. Code 1 dismisses the fragment and reports a false result.
 * Any other code does nothing.
 */
package com.ralderia.security.cert.melvevel;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.match.MatchDialog;

class CertImportListener
        implements MatchDialog.DialogListener {

	CertImportListener(JRS_CertFragment paramMyFragment) {
		this.fragment = paramMyFragment;
	}

	public void onResult(long paramLong) {
		if (paramLong == 4L) {
			com.calrilin.PrefsManager.getInstance().execute(com.ralderia.app.AppContext.getInstance().getMainActivity(), "admorepage", new ImportCallback(this));
		} else if (paramLong == 1L) {
			// On code 1 the selection is reset, the listener gets false with null data, and the
			// EmailReview NeedImportFDF preference is set to false.
			com.ralderia.app.AppContext.getInstance().getDialogManager().dismiss(fragment);
			this.fragment.resetSelection();
			// resultListener may be null; then only the dismissal, the reset and the preference
			// write happen.
			if (fragment.resultListener != null) {
				this.fragment.resultListener.onResult(false, null, null);
			}
			com.ralderia.app.AppContext.getInstance().getPreferences().putBoolean("EmailReview", "NeedImportFDF", false);
		}
		return;
	}

	public void onBackClick() {
		return;
	}

	final JRS_CertFragment fragment;
}
