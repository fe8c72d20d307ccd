package com.ralderia.launch;

import android.app.Activity;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;

/**
 * Keeps track of the app's starts: the time of the first one and how many days the app was
 * started on, which decide when prompts (rating, guides) may appear.
 */
public class LaunchHelper {
    private static final String FIRST_START = "first_start_time";
    private static final String LAST_START_DAY = "last_start_day";
    private static final String START_DAYS = "start_days";

    public static void onActivityStart(Activity activity) {
        AppContext app = AppContext.getInstance();
        long now = System.currentTimeMillis();
        if (app.getPreferences().getLong(AppConstants.APP_PREFS, FIRST_START, 0) == 0) {
            app.getPreferences().putLong(AppConstants.APP_PREFS, FIRST_START, now);
            // a first start, as a first install, has the home page copy its quick guide
            app.setFlag(app.getSharedKey(), true);
        }
        long day = now / 86400000L;
        if (app.getPreferences().getLong(AppConstants.APP_PREFS, LAST_START_DAY, 0) != day) {
            app.getPreferences().putLong(AppConstants.APP_PREFS, LAST_START_DAY, day);
            int days = app.getPreferences().getInt(AppConstants.APP_PREFS, START_DAYS, 0);
            app.getPreferences().putInt(AppConstants.APP_PREFS, START_DAYS, days + 1);
        }
    }

    public static long getFirstStartTime() {
        return AppContext.getInstance().getPreferences().getLong(AppConstants.APP_PREFS, FIRST_START, 0);
    }

    public static int getStartDays() {
        return AppContext.getInstance().getPreferences().getInt(AppConstants.APP_PREFS, START_DAYS, 0);
    }
}
