/*
 * Initializes the compression library, only when either of its two keys is nonzero, then the
 * scanning library, and maps any exception from either step to LicenseInvalid. A compression
 * failure returns before the scanning step and leaves the license flag unchanged; only a scanning
 * failure clears it.
 */
package com.pellenia.android.appframework;

import android.app.Application;
import android.content.Context;

/**
 * Framework interface<br/>
 * <br/>
 * Call {@link AppFrameworkSDK#Initialize} first
 * @see com.foxitsoftware.mobile.scanning.Library
 * @see com.foxitsoftware.mobile.compression.Library
 */
@Deprecated
public class AppFrameworkSDK {
    /**
     * Starts true, so isLicenseValid reports valid until a scanning initialization fails.
     */
    private static boolean licenseValid = true;
    private AppFrameworkSDK() {}

    public static InitStatus Initialize(final Context appContext, final long scanningLicense, final long scanningDeveloperKey, final long licenseCompression, final long developerKeyCompression) {
        return Initialize(appContext, scanningLicense, scanningDeveloperKey, licenseCompression, developerKeyCompression, 1);
    }

    public static InitStatus Initialize(final Context appContext, final long scanningLicense, final long scanningDeveloperKey, final long licenseCompression, final long developerKeyCompression, final int keyMode) {
        if (licenseCompression != 0 || developerKeyCompression != 0){
            try {
                // The cast needs an Application instance; a ClassCastException is caught here too
                // and reported as LicenseInvalid.
                com.foxitsoftware.mobile.compression.Library.initialize((Application) appContext, licenseCompression, developerKeyCompression);
            } catch (Exception ex){
                return InitStatus.LicenseInvalid;
            }
        }
        try {
            com.foxitsoftware.mobile.scanning.Library.initialize((Application) appContext, scanningLicense, scanningDeveloperKey);
        } catch (Exception ex){
            // The CameraHandler and CaptureService constructors read this flag and throw when it
            // is false.
            licenseValid = false;
            return InitStatus.LicenseInvalid;
        }
        return InitStatus.Success;
    }

    /** Only required internally in the AF */
    static boolean isLicenseValid() { return licenseValid; }

    public enum InitStatus {Success, LicenseInvalid, LicenseExpired};
}
