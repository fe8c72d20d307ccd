package com.ralderia.app.util;

import com.ralderia.app.AppContext;

/**
 * Whether the app may ask the user to rate it.
 */
public class RateUtil {
    /** Off once the user rated the app or declined for good (see setRateEnabled). */
    public static boolean isRateEnabled() {
        return AppContext.getInstance().getSettings().getBoolean("rate_enabled", true);
    }

    public static void setRateEnabled(boolean enabled) {
        AppContext.getInstance().getSettings().putBoolean("rate_enabled", enabled);
    }
}
