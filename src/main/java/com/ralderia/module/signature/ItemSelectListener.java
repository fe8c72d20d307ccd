/*
 * Click handler for one list entry that ignores rapid repeat taps and otherwise asks the adapter
 * to select that entry.
 */
package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.util.StringUtil2;

class ItemSelectListener implements View.OnClickListener {
	final SignaturePropertyPanel.ItemAdapter parent;
	final SignatureItem item;
	ItemSelectListener(SignaturePropertyPanel.ItemAdapter parent_p, SignatureItem signatureItem) {
		parent = parent_p;
		item = signatureItem;
	}

	@Override
	public void onClick(View view) {
		if (StringUtil2.isFastDoubleClick())
			return;
		parent.selectItem(item);
	}
}
