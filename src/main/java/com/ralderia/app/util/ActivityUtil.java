package com.ralderia.app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.ralderia.app.AppContext;

import java.util.Locale;

/**
 * Prepares the app's activities: init before their views are made (the app language), setup once
 * their theme is set (keeping the screen on when the settings say so).
 */
public class ActivityUtil {
    public static void init(Activity activity) {
        Locale locale = LanguageUtil.getLocale();
        Configuration config = activity.getResources().getConfiguration();
        if (!locale.equals(config.getLocales().get(0))) {
            config.setLocale(locale);
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    public static void setup(Activity activity) {
        if (AppContext.getInstance().getSettings().isScreenHold()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
