package com.bravonor.adsdk.global;

/**
 * Values shared by every ad slot of the process.
 */
public class GlobalConstants {
    /** Screen size in pixels, set by ScreenUtils.init. */
    public static int Width;
    public static int Height;
    /** Margin in dp that the banner keeps free on both sides together. */
    public static int LEFT_AND_RIGHT_SPASE_DP = 0;
}
