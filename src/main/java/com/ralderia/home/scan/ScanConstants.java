/*
 * Shared-preferences name built from this package's name plus ".SharedPreferences".
 */
package com.ralderia.home.scan;

public class ScanConstants {
	public final static String PREFERENCES_NAME=ScanConstants.class.getPackage().getName() +
			".SharedPreferences";
}
