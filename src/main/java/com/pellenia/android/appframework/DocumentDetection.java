/*
 * Wraps a native document detector. The constructor checks the license and takes an id from
 * JniService, detect hands a bitmap to native code and gets back a DetectionResult, and
 * finalization releases the native side.
 */
package com.pellenia.android.appframework;

import android.content.Context;
import android.util.Log;

public class DocumentDetection {
	private static final String logTag = DocumentDetection.class.getSimpleName();
	
	private int mNativeId;
	
	private Context context;
	
	
	public DocumentDetection(Context context) {
		if(Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentDetection()"); //$NON-NLS-1$
		}
		
		// Throws a RuntimeException before any native id is taken when the license check returns
		// false.
		if(!AppFrameworkSDK.isLicenseValid()) {
			throw new RuntimeException("Invalid license!"); //$NON-NLS-1$
		}
		
		this.context = context;
		
		mNativeId = JniService.nextId();
	}
	
	private native DetectionResult detect_native(com.pellenia.android.appframework.BitmapWithMetadata bitmap);
	private native void removeNativeDocumentDetection();
	
	public DetectionResult detect(com.pellenia.android.appframework.BitmapWithMetadata bitmap) {
		return detect_native(bitmap);
	}


	@Override
	public void finalize() throws Throwable {
		if(Log.isLoggable(logTag, Log.DEBUG)) {
			Log.d(logTag, "DocumentDetection.finalize()"); //$NON-NLS-1$
		}
		
		super.finalize();
		
		removeNativeDocumentDetection();		
	}
	
	

}
