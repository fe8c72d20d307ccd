/*
 * Handles messages for the certificate list. Message 17 carries a File to add to the fragment's
 * list, and the adapter is refreshed if the file is added. Message 18 sets the list title to a
 * no-certificates text when the list is empty, or to a note otherwise.
 */
package com.ralderia.security.cert.melvevel;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

import java.io.File;

class CertListHandler extends Handler {

	CertListHandler(JRS_CertFragment paramMyFragment) {
		this.fragment = paramMyFragment;
	}

	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 17) {
			File file = (File) paramMessage.obj;
			// Missing or unreadable files, and files that addCertFile rejects, are skipped without
			// a refresh; true is passed when the name ends in .cer.
			if (file == null || !file.exists() || !file.canRead() ||
					!fragment.addCertFile(file.getName(), file.getPath(), file.getName().endsWith(".cer")))
					return;
			fragment.adapter.notifyDataSetChanged();
		} else if (paramMessage.what == 18) {
			TextView textView = (TextView) fragment.rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id,
					"rv_security_cerlist_listtitle_tv", R.id.rv_security_cerlist_listtitle_tv));
			if (fragment.certList.size() <= 0) {
				textView.setText(AppResource.getIdentifier(AppResource.R2.string,
						"rv_security_cerlist_nocerificatefile", R.string.rv_security_cerlist_nocerificatefile));
				return;
			}
			textView.setText(AppResource.getIdentifier(AppResource.R2.string,
					"rv_certlist_note", R.string.rv_certlist_note));
		}
	}

	final JRS_CertFragment fragment;
}
