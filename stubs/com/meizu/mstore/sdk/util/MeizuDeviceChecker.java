// Stand-in for the Meizu app store SDK: tells whether the device is made by Meizu.
package com.meizu.mstore.sdk.util;

import android.os.Build;

public class MeizuDeviceChecker {
    public static boolean isMeizuDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
