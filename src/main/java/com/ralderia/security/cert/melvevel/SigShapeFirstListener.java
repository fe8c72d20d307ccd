package com.ralderia.security.cert.melvevel;

import android.view.View;

class SigShapeFirstListener
        implements android.view.View.OnClickListener {

	SigShapeFirstListener(CertListAdapter paramMyAdapter, JRS_CertFragment.ViewHolder paramHolder, CertFileInfo paramCertFileInfo) {
		this.adapter = paramMyAdapter;
		this.holder = paramHolder;
		this.item = paramCertFileInfo;
	}

	/**
	 * Selects the current sign shape. Type 0 makes ImportCallback report no stored shape.
	 */
	public void onClick(View paramView) {
		adapter.setRadioSelection(holder, 0);
		item.type = 0;
	}

	final CertListAdapter adapter;
	final JRS_CertFragment.ViewHolder holder;
	final CertFileInfo item;
}
