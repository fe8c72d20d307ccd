/*
 * Runs when the popup opened by SignPopup.showPopupAt closes. Like DismissHandler, it refreshes
 * the fill-and-sign button once no usable signatures remain, clears the selection and restores the
 * toolbars. It also re-shows the property bar at the rectangle given when the popup opened.
 */
package com.ralderia.module.signature;

import android.graphics.RectF;
import android.widget.PopupWindow;

import com.ralderia.app.AppContext;

final class RectDismissHandler implements PopupWindow.OnDismissListener {
	final SignaturePropertyPanel owner;
	final RectF rect;
	
	RectDismissHandler(SignaturePropertyPanel owner_p, final RectF rectdis) {
		owner = owner_p;
		rect = rectdis;
	}

	@Override
	public void onDismiss() {
		// Only secure items are counted for these security types, and all items for any other
		// type.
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
		owner.clearSelection();
		AppContext.getInstance().getReaderContext().getMainFrame().showToolbars();
		// The property bar comes back only while a SignatureController is still the active tool.
		if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() instanceof SignatureController) {
			AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar().showRect(rect, false);
		}
	}
}
