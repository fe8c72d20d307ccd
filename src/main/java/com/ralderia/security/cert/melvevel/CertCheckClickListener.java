package com.ralderia.security.cert.melvevel;

import android.view.View;

/**
 * A CheckBox flips its own state on click, so only the model is updated, using the position
 * captured when the row was bound.
 */
class CertCheckClickListener
        implements android.view.View.OnClickListener {

	CertCheckClickListener(CertListAdapter paramMyAdapter, CertFileInfo paramCertFileInfo, int paramInt, JRS_CertFragment.ViewHolder paramHolder) {
		this.adapter = paramMyAdapter;
		this.item = paramCertFileInfo;
		this.position = paramInt;
		this.holder = paramHolder;
	}

	public void onClick(View paramView) {
		adapter.fragment.toggleCert(item, position, holder);
	}

	final JRS_CertFragment.ViewHolder holder;
	final int position;

	final CertFileInfo item;
	final CertListAdapter adapter;
}
