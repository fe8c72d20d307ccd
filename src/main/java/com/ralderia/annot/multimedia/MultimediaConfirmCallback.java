/*
 * Login result callback that applies the change to the listener's annotation only when login
 * succeeded.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.iab.IapCallback;

class MultimediaConfirmCallback implements IapCallback {

	final MultimediaActionListener parent;
	
	MultimediaConfirmCallback(MultimediaActionListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onResult(boolean loginSuccessed) {
		if (loginSuccessed) {
			parent.host.applyAnnotChange(parent.annot, true, false, null, null);
		}
	}

}
