package com.lantelix.commonlibrary.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {

    /** A large or extra large screen counts as a tablet. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        return isPad(context);
    }
}
