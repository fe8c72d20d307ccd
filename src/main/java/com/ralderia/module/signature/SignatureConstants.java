/*
 * Shared file locations under the app directory for the signature bitmap and camera captures, plus
 * the key suffixes for stored signature records.
 */
package com.ralderia.module.signature;

import com.ralderia.app.util.FileUtils;

public class SignatureConstants {

    public static final String signedBitmapPath = FileUtils.getAppDirectory() + "/camera_photos/sig_bmp.png";
	public static final String capturePath = FileUtils.getAppDirectory() + "/camera_photos/sign_capture_img";

	public static final String getRecordSuffix() {
		return "_sg_rec";
	}

	public static final String getModifySuffix() {
		return "_sg_mod";
	}
	
}
