package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bravonor.adsdk.global.GlobalConstants;

/**
 * Screen sizes for laying out ads.
 */
public class ScreenUtils {
    /** Stores the screen size in pixels in GlobalConstants. */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        GlobalConstants.Width = metrics.widthPixels;
        GlobalConstants.Height = metrics.heightPixels;
    }

    /** The screen width in dp, the unit the express ad sizes take. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }
}
