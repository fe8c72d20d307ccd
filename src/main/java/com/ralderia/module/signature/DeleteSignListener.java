/*
 * Deletes one saved signature. It removes the stored record, drops the item from the panel's three
 * item lists, then works out which remaining entry is checked before the list refreshes.
 */
package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.AppContext;

import java.util.HashMap;
import java.util.List;

class DeleteSignListener implements View.OnClickListener {
	final SignaturePropertyPanel.ItemAdapter parent;
	final SignatureItem item;
	
	DeleteSignListener(SignaturePropertyPanel.ItemAdapter parent_a, final SignatureItem signatureItem) {
		parent = parent_a;
		item = signatureItem;
	}

	@Override
	public void onClick(View view) {
    	// The stored record is addressed by the modify suffix from SignatureConstants together
    	// with the item's key.
    	SignatureUtil.removeRecord(SignatureConstants.getModifySuffix(), item.key);
		parent.panel.items.remove(item);
		parent.panel.selectedItems.remove(item);
		parent.panel.savedItems.remove(item);
		// With no items left there is nothing to check, so only the refresh runs.
		if(parent.panel.items.size() != 0)
		{
			if ((AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 32)
					|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 64)
					|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 1024)
					|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 2048)
					|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 256)
					|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 512)) {
    			HashMap<String, Object> curSign = SignatureUtil.getCurrentSign();
    			// If the current signature lacks a rect or a bitmap, the checked flags stay as
    			// they were.
    			if (curSign != null && curSign.get("rect") != null && curSign.get("bitmap") != null) {
					 for (SignatureItem fillSignItem: parent.panel.items) {
						 if (fillSignItem.key.equals(curSign.get("key"))) {
							 fillSignItem.checked = true;
						 } else {
							 fillSignItem.checked = false;
						 }
	    			}
    			}
			} else {
				List<String> Keys = SignatureUtil.getKeys();
				// getKeys is expected to return null or a non-empty list, since only null is
				// guarded before get(0); a null key leaves every item unchecked.
				String oneKey = Keys == null ? null : Keys.get(0);
					
				for (SignatureItem fillSignItem: parent.panel.items) {
					if (fillSignItem.key.equals(oneKey)) {
						fillSignItem.checked = true;
					} else {
						fillSignItem.checked = false;
					}
				}
			} 
				
		}
		parent.notifyDataSetChanged();
	}
}
