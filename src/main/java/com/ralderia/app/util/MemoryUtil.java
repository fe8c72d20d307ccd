package com.ralderia.app.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralderia.app.AppContext;

/**
 * The device's memory.
 */
public class MemoryUtil {
    /** Bytes of memory the system reports as available. */
    public static long getAvailableMemory() {
        Context context = AppContext.getInstance().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am == null) {
            return Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        }
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
