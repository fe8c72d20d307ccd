/*
 * Click handler for a row's second signature-shape radio: it checks only that radio and sets the
 * item's type to 1, so ImportCallback loads the shape at path index 0.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;

class SigShapeSecondListener
        implements android.view.View.OnClickListener {

	SigShapeSecondListener(CertListAdapter listAdapter, JRS_CertFragment.ViewHolder viewHolder, CertFileInfo certInfo) {
		this.adapter = listAdapter;
		this.holder = viewHolder;
		this.item = certInfo;
	}

	public void onClick(View v) {
		adapter.setRadioSelection(holder, 1);
		item.type = 1;
	}

	final CertListAdapter adapter;
	final JRS_CertFragment.ViewHolder holder;
	final CertFileInfo item;
}
