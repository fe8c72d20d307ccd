package com.calrilin.config;

import com.lantelix.commonlibrary.constant.BundleKeys;

/**
 * Constants of the calrilin parts: update check, conversion extras, file opening sources.
 */
public class AppConstants {
    public static final String APP_PREFS = "app_prefs";
    public static final String SETTINGS_NAME = "settings";
    public static final String FILE_PROVIDER_AUTHORITY = "com.foxit.mobile.pdf.edit.fileprovider";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    public static final String KEY_MD5 = "md5";
    /** UpdateEntity.isForceUpdate values */
    public static final int UPDATE_NORMAL = 0;
    public static final int UPDATE_FORCE = 1;
    /** the conversion page's input file and kind: the extras the conversion screens put */
    public static final String KEY_CONVERT_TYPE = BundleKeys.FILE_PATH;
    public static final String KEY_CONVERT_MODE = BundleKeys.FILE_TYPE;
    /** MediaUtil.openFile sources: a file of the cloud folder, a file opened from the cloud page */
    public static final int CLOUD_FOLDER = 3;
    public static final int OPEN_FILE_TYPE = 4;
    public static final String MODULE_ANNOT = "annot";
}
