package com.fx.reader.accountmodule.camera.view;

import android.content.Context;

import com.fx.reader.accountmodule.camera.ocr.OcrType;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

/** The user's choice of text kind and language for recognition, kept in preferences. */
public class OcrLanguageSettings {
    static final String typeKey = "ocr_type";
    static final String languageKey = "ocr_language";
    public static final String DEFAULT_LANGUAGE = "CHN_ENG";
    private static final OcrLanguageSettings instance = new OcrLanguageSettings();

    public static OcrLanguageSettings getInstance() {
        return instance;
    }

    public String getOcrType(Context context) {
        return PreferenceHelper.getInstance(context).getStringOrDefault(typeKey, OcrType.REC_GENERAL_BASIC.getOcrType());
    }

    public void setOcrType(Context context, OcrType type) {
        PreferenceHelper.getInstance(context).putString2(typeKey, type.getOcrType());
    }

    public String getLanguage(Context context) {
        return PreferenceHelper.getInstance(context).getStringOrDefault(languageKey, DEFAULT_LANGUAGE);
    }

    public void setLanguage(Context context, String language) {
        PreferenceHelper.getInstance(context).putString2(languageKey, language);
    }
}
