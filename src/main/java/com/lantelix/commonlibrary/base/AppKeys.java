package com.lantelix.commonlibrary.base;

/**
 * Intent extra and preference keys shared by the web pages, the OCR screens and the visit count.
 */
public class AppKeys {
    public static final String titleKey = "title";
    public static final String urlKey = "url";
    public static final String visitCountKey = "visit_count";
    public static final String imagePathKey = "image_path";
    public static final String ocrTypeKey = "ocr_type";
    public static final String recordTimeKey = "record_time";
    public static final String resultTextKey = "result_text";
    public static final String callbackClassKey = "callback_class";
    public static final String editClassKey = "edit_class";
    public static final String extraNameKey = "extra_name";
    public static final String extraValueKey = "extra_value";
}
