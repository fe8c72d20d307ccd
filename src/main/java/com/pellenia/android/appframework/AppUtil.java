package com.pellenia.android.appframework;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class AppUtil {
	private static final String tag = AppUtil.class.getSimpleName(); 
	
	private AppUtil(){}

	/**
	 * @param mainActivity Current activity
	 * @param permission Android permission, e.g. Manifest.permission.WRITE_EXTERNAL_STORAGE
	 * @return True if given permission was granted (or old android version)
	 */
	public static boolean permissionGranted(Activity mainActivity, String permission) {
		// Below API 23, permissions are granted at install time. Nothing is checked and true is
		// returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true; //old android version
		return (ContextCompat.checkSelfPermission(mainActivity, permission) == PackageManager.PERMISSION_GRANTED);
	}
}
