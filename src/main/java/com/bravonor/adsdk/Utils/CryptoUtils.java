package com.bravonor.adsdk.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes request bodies for the ad server and decodes its replies (Base64 of the UTF-8 text).
 */
public class CryptoUtils {
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** An empty or malformed reply gives "", which Gson reads as no object. */
    public static String decrypt(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
