/*
 * Handles the back key for the help page. It acts only when the home controller's current page is
 * its owner, and in that case it always consumes the key. Otherwise it returns false so other
 * listeners can handle it.
 */
package com.ralderia.home.help;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.home.HomePage;

class BackKeyListener extends AppLifecycleAdapter {
	final HelpModule owner;

	BackKeyListener(HelpModule owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
		HomePage homeModule = com.ralderia.app.AppContext.getInstance().getHomeController().getCurrentPage();
		if (homeModule == owner && keyCode == KeyEvent.KEYCODE_BACK) {
			// Pages 2 and 3 step back through WebView history and return to the help list once
			// none remains. Page 4 goes straight back to the list. Any other page, such as the
			// list itself (1), leaves through the home controller.
			if (2 == owner.currentPage || 4 == owner.currentPage || 3 == owner.currentPage) {// web view
				if (2 == owner.currentPage) {
					if (null != owner.webView && owner.webView.canGoBack()) {
						owner.webView.goBack();
					} else {
						owner.showGuide();
					}
				} else if (3 == owner.currentPage){
					if (null != owner.webView && owner.webView.canGoBack()) {
						owner.webView.goBack();
					} else {
						owner.showGuide();
					}
				}else {
					owner.showGuide();
				}
				return true;
			} else {
				com.ralderia.app.AppContext.getInstance().getHomeController().goBack();
				return true;
			}
		}

		return false;
	}
}
