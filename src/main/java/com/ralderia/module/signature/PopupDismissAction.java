/*
 * Lets the panel built by SignPopup.showPopup close the popup that holds it.
 */
package com.ralderia.module.signature;

final class PopupDismissAction implements SignaturePropertyPanel.Dismissable {
	final SignPopup.PopupHolder popup;
	
	PopupDismissAction(SignPopup.PopupHolder popupHolder) {
		popup = popupHolder;
	}

	@Override
	public void dismiss() {
		popup.dismiss();
	}
}
