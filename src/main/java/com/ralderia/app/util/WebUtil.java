package com.ralderia.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Building web addresses.
 */
public class WebUtil {
    /** The text encoded for a URL query ("" for null). */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
