/*
 * Lets the panel built by SignPopup.showPopupAt close the popup that holds it.
 */
package com.ralderia.module.signature;

final class PopupDismissHandler implements SignaturePropertyPanel.Dismissable {
	final SignPopup.PopupHolder popup;
	
	PopupDismissHandler(SignPopup.PopupHolder popupHolder) {
		popup = popupHolder;
	}

	@Override
	public void dismiss() {
		popup.dismiss();
	}
}
