/*
 * Click handler for a row's third signature-shape radio: it checks only that radio and sets the
 * item's type to 2, so ImportCallback loads the shape at path index 1.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;

class SigShapeThirdListener
        implements android.view.View.OnClickListener {

	SigShapeThirdListener(CertListAdapter listAdapter, JRS_CertFragment.ViewHolder viewHolder, CertFileInfo certInfo) {
		this.adapter = listAdapter;
		this.holder = viewHolder;
		this.item = certInfo;
	}

	public void onClick(View v) {
		adapter.setRadioSelection(holder, 2);
		item.type = 2;
	}

	final CertListAdapter adapter;
	final JRS_CertFragment.ViewHolder holder;
	final CertFileInfo item;
}
