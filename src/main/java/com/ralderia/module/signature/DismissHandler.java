/*
 * Runs when the popup opened by SignPopup.showPopup closes. If no usable signatures remain, it
 * refreshes the fill-and-sign button. It then restores the toolbars the popup hid and clears the
 * panel's selection.
 */
package com.ralderia.module.signature;

import android.widget.PopupWindow;

import com.ralderia.app.AppContext;

final class DismissHandler implements PopupWindow.OnDismissListener {
	final SignaturePropertyPanel owner;
	
	DismissHandler(SignaturePropertyPanel owner_p) {
		owner = owner_p;
	}

	@Override
	public void onDismiss() {
		// For these security types only secure items are counted; for any other type all items are
		// counted.
		if ((AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 32)
				|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 64)
				|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 1024)
				|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 2048)
				|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 256)
				|| (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() == 512))
		{
			if(owner.countSecureItems() == 0)
				SignatureModule.dismissFillAndSign();
		}
		else
		{
			if(owner.countItems() == 0)
				SignatureModule.dismissFillAndSign();
		}
		AppContext.getInstance().getReaderContext().getMainFrame().showToolbars();
		owner.clearSelection();
	}
}
