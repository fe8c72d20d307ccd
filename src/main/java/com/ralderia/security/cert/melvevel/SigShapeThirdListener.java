package com.ralderia.security.cert.melvevel;

import android.view.View;

class SigShapeThirdListener
        implements android.view.View.OnClickListener {

	SigShapeThirdListener(CertListAdapter paramMyAdapter, JRS_CertFragment.ViewHolder paramHolder, CertFileInfo paramCertFileInfo) {
		this.adapter = paramMyAdapter;
		this.holder = paramHolder;
		this.item = paramCertFileInfo;
	}

	/**
	 * Selects the second previous shape. Type 2 makes ImportCallback load shape path 1.
	 */
	public void onClick(View paramView) {
		adapter.setRadioSelection(holder, 2);
		item.type = 2;
	}

	final CertListAdapter adapter;
	final JRS_CertFragment.ViewHolder holder;
	final CertFileInfo item;
}
