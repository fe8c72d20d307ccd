package com.ralderia.security.cert.melvevel;

import android.view.View;

class SigShapeSecondListener
        implements android.view.View.OnClickListener {

	SigShapeSecondListener(CertListAdapter paramMyAdapter, JRS_CertFragment.ViewHolder paramHolder, CertFileInfo paramCertFileInfo) {
		this.adapter = paramMyAdapter;
		this.holder = paramHolder;
		this.item = paramCertFileInfo;
	}

	/**
	 * Selects the first previous shape. Type 1 makes ImportCallback load shape path 0.
	 */
	public void onClick(View paramView) {
		adapter.setRadioSelection(holder, 1);
		item.type = 1;
	}

	final CertListAdapter adapter;
	final JRS_CertFragment.ViewHolder holder;
	final CertFileInfo item;
}
