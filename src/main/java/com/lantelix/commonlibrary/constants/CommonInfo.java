package com.lantelix.commonlibrary.constants;

import com.lantelix.commonlibrary.base.AppKeys;

/** Extras of the shared pages: address and what kind of page is shown. */
public class CommonInfo {
    public static final String KEY_URL = AppKeys.urlKey;
    public static final String KEY_SHARED_DYNAMIC_TYPE = "shared_dynamic_type";
}
