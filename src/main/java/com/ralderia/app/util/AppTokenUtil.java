package com.ralderia.app.util;

import com.ralderia.app.AppContext;

import java.util.UUID;

/**
 * The token that names this installation of the app to the connected-PDF services: made once
 * and kept in the preferences.
 */
public class AppTokenUtil {
    private static final String SECTION = "cpdf";
    private static final String KEY = "app_token";

    /** The installation's token; "" while the app context is not set up yet. */
    public static synchronized String getAppToken() {
        AppContext app = AppContext.getInstance();
        if (app.getApplicationContext() == null) {
            return "";
        }
        String token = app.getPreferences().getString(SECTION, KEY, "");
        if (token.length() == 0) {
            token = UUID.randomUUID().toString();
            app.getPreferences().putString(SECTION, KEY, token);
        }
        return token;
    }
}
