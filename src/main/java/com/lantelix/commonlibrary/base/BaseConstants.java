package com.lantelix.commonlibrary.base;

/**
 * Extras of the library's web pages; the same values as AppKeys.
 */
public class BaseConstants {
    public static final String KEY_TITLE = AppKeys.titleKey;
    public static final String KEY_URL = AppKeys.urlKey;
}
