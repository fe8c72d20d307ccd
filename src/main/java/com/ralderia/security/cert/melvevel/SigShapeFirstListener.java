/*
 * Click handler for a row's first signature-shape radio: it checks only that radio and sets the
 * item's type to 0, for which ImportCallback sends no saved shape.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;

class SigShapeFirstListener
        implements android.view.View.OnClickListener {

	SigShapeFirstListener(CertListAdapter listAdapter, JRS_CertFragment.ViewHolder viewHolder, CertFileInfo certInfo) {
		this.adapter = listAdapter;
		this.holder = viewHolder;
		this.item = certInfo;
	}

	public void onClick(View v) {
		adapter.setRadioSelection(holder, 0);
		item.type = 0;
	}

	final CertListAdapter adapter;
	final JRS_CertFragment.ViewHolder holder;
	final CertFileInfo item;
}
