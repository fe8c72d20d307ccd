/*
 * Click handler for a row's checkbox: it keeps the adapter, item, position and view holder
 * captured when the row was bound, and passes them to the fragment's toggleCert on each click.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;

class CertCheckClickListener
        implements android.view.View.OnClickListener {

	CertCheckClickListener(CertListAdapter listAdapter, CertFileInfo certInfo, int itemPosition, JRS_CertFragment.ViewHolder viewHolder) {
		this.adapter = listAdapter;
		this.item = certInfo;
		this.position = itemPosition;
		this.holder = viewHolder;
	}

	public void onClick(View v) {
		adapter.fragment.toggleCert(item, position, holder);
	}

	final JRS_CertFragment.ViewHolder holder;
	final int position;

	final CertFileInfo item;
	final CertListAdapter adapter;
}
