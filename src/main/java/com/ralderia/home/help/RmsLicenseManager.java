package com.ralderia.home.help;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

import java.util.Random;

/**
 * Activation of the program with a purchased code through the licence server. A request is
 * encrypted with one of the keys shared with the server, picked at random; the session id sent
 * along tells the server which key it was. The keys come from the settings, so a program without
 * them cannot activate. Whether a returned licence is accepted is decided by the native licence
 * check alone.
 */
class RmsLicenseManager {

    /** Told the outcome of an activation or return: the activation count or an error message, and the licence. */
    interface ActivationCallback {
        void onActivationResult(boolean success, String message, String licenseKey);
    }

    private static final String SECTION = "ActivationModule";

    /** AES keys shared with the licence server. */
    final String[] keysPrimary;
    /** The session id that names each key to the server. */
    final String[] keysSecondary;
    /** Index of the key the current request uses. */
    int attempts;
    String deviceId;
    private final Random random = new Random();

    RmsLicenseManager() {
        keysPrimary = new String[]{AppContext.getInstance().getSettings().getString(SECTION, "RMS_AES_KEY", "")};
        keysSecondary = new String[]{AppContext.getInstance().getSettings().getString(SECTION, "RMS_SESSION_ID", "")};
    }

    int randomValue() {
        return random.nextInt(keysPrimary.length);
    }

    /**
     * The device's id as the server registers it: the phone's id when the phone permission is
     * granted (asked for the first time through DeviceIdTask), else the Android id.
     */
    String getDeviceId() {
        if (deviceId != null && deviceId.length() > 0) {
            return deviceId;
        }
        Context context = AppContext.getInstance().getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // Asked on the UI thread; once granted, DeviceIdTask stores the phone's id for the
            // next request. This request goes on with the Android id.
            final TelephonyManager manager = telephonyManager;
            AppContext.getInstance().getThreadManager().post(new Runnable() {
                @Override
                public void run() {
                    AppContext.getInstance().getMainActivity().requestPermissions(
                            new String[]{Manifest.permission.READ_PHONE_STATE}, false, null,
                            new DeviceIdTask(RmsLicenseManager.this, manager));
                }
            });
        }
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /** The message shown for a refusal code of the server. */
    String getErrorMessage(String code) {
        if (code != null && code.toLowerCase().contains("expire")) {
            return AppResource.getString("", R.string.store_code_expired);
        }
        return AppResource.getString("", R.string.store_code_error_message);
    }

    /** Registers this device with the code; the callback hears the outcome on a worker thread. */
    void activate(String code, ActivationCallback callback) {
        new Thread(new ActivationTask(this, callback, code), "RmsActivation").start();
    }

    /** Gives the code's activation of this device back; the callback hears the outcome on a worker thread. */
    void deactivate(String code, ActivationCallback callback) {
        new Thread(new ReturnTask(this, callback, code), "RmsReturn").start();
    }
}
