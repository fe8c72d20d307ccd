package com.lantelix.commonlibrary.constant;

import com.lantelix.commonlibrary.base.AppKeys;

/** Intent extras of the web pages; the same values as AppKeys. */
public class IntentKeys {
    public static final String TITLE = AppKeys.titleKey;
    public static final String URL = AppKeys.urlKey;
}
