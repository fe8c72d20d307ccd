package com.lantelix.commonlibrary.constants;

import com.lantelix.commonlibrary.base.AppKeys;

/**
 * Keys of the web pages' extras and of the first-start preferences.
 */
public class CommonKeys {
    public static final String KEY_TITLE = AppKeys.titleKey;
    public static final String KEY_URL = AppKeys.urlKey;
    public static final String TITLE_KEY = AppKeys.titleKey;
    public static final String CONTENT_KEY = "content";
    public static final String LOCAL_PREF = "local_pref";
    public static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    public static final String KEY_NEED_USER_INFO = "need_user_info";
}
