package com.ralderia.config;

/**
 * Tags of toolbar items that other parts of the app look up or switch (home, settings, cloud,
 * help and navigation buttons).
 */
public class ToolbarTags {
    public static final int HOME_ITEM = 101;
    public static final int HOME_SETTING = 102;
    public static final int CLOUD = 103;
    public static final int HELP = 104;
    public static final int NAV_ITEM = 105;
}
