/*
 * Handles taps on a whole list row: it sets the row checkbox to the opposite of the item's
 * selected flag, then calls the fragment's toggleCert with the same item, position and holder.
 */
package com.ralderia.security.cert.melvevel;

import android.view.View;
import android.widget.AdapterView;

class CertItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

	CertItemClickListener(JRS_CertFragment paramMyFragment) {
		this.fragment = paramMyFragment;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		JRS_CertFragment.ViewHolder holder = (JRS_CertFragment.ViewHolder) view.getTag();
		CertFileInfo info = fragment.certList.get(i);
		holder.checkBox.setChecked(!info.selected);
		fragment.toggleCert(info, i, holder);
	}

	final JRS_CertFragment fragment;
}
