/*
 * Permission callback that starts the activity's conversion as soon as the requested permission is
 * granted; only the granted case is handled here.
 */
package com.calrilin.pdf365.view;

import com.lantelix.commonlibrary.utils.PermissionHelper;

class ConvertActivityListener implements PermissionHelper.PermissionCallback {
	final BaseConvertActivity activity;

	ConvertActivityListener(BaseConvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGranted() {
		activity.startConvert();
	}

}
