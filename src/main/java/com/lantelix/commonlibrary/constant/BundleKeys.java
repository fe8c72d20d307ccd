package com.lantelix.commonlibrary.constant;

import com.lantelix.commonlibrary.base.AppKeys;

/**
 * Bundle keys for the pages callers open: web title and address, caller's parameter and source,
 * the file handed to a conversion.
 */
public class BundleKeys {
    public static final String KEY_TITLE = AppKeys.titleKey;
    public static final String KEY_URL = AppKeys.urlKey;
    public static final String TITLE = AppKeys.titleKey;
    public static final String URL = AppKeys.urlKey;
    public static final String KEY_PARAM = "param";
    public static final String KEY_SOURCE = "source";
    public static final String FILE_PATH = "file_path";
    public static final String FILE_TYPE = "file_type";
}
