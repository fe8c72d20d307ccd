package com.lantelix.commonlibrary.base;

/**
 * Constants of the common library: web page extras, OCR extras, guide flags and actions.
 */
public class Constants {
    public static final String KEY_TITLE = AppKeys.titleKey;
    public static final String KEY_URL = AppKeys.urlKey;
    public static final String WEB_TITLE = AppKeys.titleKey;
    public static final String WEB_URL = AppKeys.urlKey;
    public static final String WEB_EXTRA = "web_extra";
    public static final String PRODUCT_ID = "vip_month";
    public static final String SSO_USERNAME = "sso_username";
    public static final String SSO_PASSWORD = "sso_password";
    public static final String ACTION_SHOW_GIFT = "com.lantelix.commonlibrary.action.SHOW_GIFT";

    public static final String IMAGE_PATH = AppKeys.extraValueKey;
    public static final String SOURCE_TYPE = AppKeys.ocrTypeKey;
    public static final String RECORD_TIME = AppKeys.recordTimeKey;
    public static final String OCR_RESULT = AppKeys.extraNameKey;
    public static final String EXTRA_KEY = AppKeys.callbackClassKey;
    public static final String EXTRA_DATA = AppKeys.editClassKey;
    public static final String EXTRA_NAME = AppKeys.resultTextKey;
    public static final String EXTRA_VALUE = AppKeys.imagePathKey;

    public static final String KEY_HIGHLIGHT_GUIDE_SHOWN = "highlight_guide_shown";
    public static final String KEY_RECT_GUIDE_SHOWN = "rect_guide_shown";

    /** update download extras; the same keys the update dialog puts */
    public static final String downloadUrl = "download_url";
    public static final String saveName = "save_name";
}
