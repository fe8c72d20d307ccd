/*
 * Callback that, when its result is true, reads the device identifier from TelephonyManager into
 * manager.deviceId. If the platform throws SecurityException, the stack trace is printed and
 * manager.deviceId keeps its previous value.
 */
package com.ralderia.home.help;

import android.telephony.TelephonyManager;

import com.ralderia.app.common.SimpleCallback;

class DeviceIdTask extends SimpleCallback<Void, Void, Void> {
    final RmsLicenseManager manager;
    final TelephonyManager telephonyManager;

    DeviceIdTask(RmsLicenseManager manager, TelephonyManager telephonyManager) {
        this.manager = manager;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void onResult(boolean result, Void aVoid, Void aVoid2, Void aVoid3) {
        if (result) {
            try {
                manager.deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
