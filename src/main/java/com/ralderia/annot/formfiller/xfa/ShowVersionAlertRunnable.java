/*
 * When the value is 1, shows a message dialog on the main activity with the version-notification
 * title and the submit-cancelled text. Any other value shows nothing.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

class ShowVersionAlertRunnable implements Runnable {
	final Integer value;
	final XfaAnnotHandler handler;

	ShowVersionAlertRunnable(XfaAnnotHandler handler, Integer value) {
		this.handler = handler;
		this.value = value;
	}

	@Override
	public void run() {
		if (this.value.intValue() == 1) {
			String creator = AppResource.getString("", R.string.cpdf_msg_doc_version_notification_title);
			String message = AppResource.getString("", R.string.xfa_submit_cancelled);
			StringUtil2.showMessageDialog(AppContext.getInstance().getMainActivity(), creator, message, 1, null);
		}
	}
}
