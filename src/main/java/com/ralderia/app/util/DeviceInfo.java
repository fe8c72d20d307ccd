package com.ralderia.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.ralderia.app.AppContext;

/**
 * What the app reports about the device to its services.
 */
public class DeviceInfo {
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;

    /** The device's Android id. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = AppContext.getInstance().getApplicationContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        return getMacAddress(true);
    }

    /** The Wi-Fi MAC address, with ':' between the bytes or without; "" when the system hides it. */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(boolean withSeparators) {
        Context context = AppContext.getInstance().getApplicationContext();
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        return withSeparators ? mac : mac.replace(":", "");
    }
}
