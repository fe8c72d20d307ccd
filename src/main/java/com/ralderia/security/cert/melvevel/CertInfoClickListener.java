/*
 * Handles taps on a row's info icon. Depending on whether the item is checked, has a password and
 * already has parsed details, it either asks for a password or shows the certificate details.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;

class CertInfoClickListener
        implements android.view.View.OnClickListener {

	CertInfoClickListener(CertListAdapter listAdapter, CertFileInfo certInfo) {
		this.adapter = listAdapter;
		this.item = certInfo;
	}

	public void onClick(View v) {
		if (item != null) {
			// An unchecked item needs both a non-empty password and a parsed certDetail before its
			// details are shown; otherwise the detail listener is asked for the password.
			if (!item.checked) {
				if (StringUtil2.isEmpty(item.password) || item.certDetail == null) {
					if (adapter.fragment.detailListener != null) {
						this.adapter.fragment.detailListener.requestPassword(item, null);
					}
				} else if (adapter.fragment.detailListener != null) {
					this.adapter.fragment.detailListener.showDetail(item);
				}
			} else {
				// A checked item is parsed from filePath on first use and the result is cached in
				// certDetail, so later taps skip parsing.
				if (item.certDetail == null && adapter.fragment.detailListener != null) {
					this.item.certDetail = this.adapter.fragment.detailListener.getCertParser().parseCertificate(item.filePath);
				}
				// If parsing fails, or there is no detail listener to parse with, a failure toast
				// is shown and no detail appears.
				if (this.item.certDetail == null) {
					AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string,
							"rv_security_certfrompfx_failed", R.string.rv_security_certfrompfx_failed));
					return;
				}
				if (this.adapter.fragment.detailListener != null)
					this.adapter.fragment.detailListener.showDetail(this.item);
			}
		}
	}

	final CertListAdapter adapter;
	final CertFileInfo item;
}
