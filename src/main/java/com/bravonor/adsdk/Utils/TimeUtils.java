package com.bravonor.adsdk.Utils;

/**
 * Time checks for the ad-free window that a watched reward video grants.
 */
public class TimeUtils {
    /**
     * True once at least the given minutes have passed between lastTime and now (both in ms); ads
     * may be requested again then.
     */
    public static boolean isIntervalPassed(long lastTime, long now, int minutes) {
        return now - lastTime >= minutes * 60000L;
    }
}
