package com.ralderia.statistic;

import android.app.Activity;
import android.content.Context;

import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.ralderia.app.AppContext;

/**
 * Usage statistics: events go to the analytics service only while the user allows tracking
 * (settings page); the count of reader actions is kept locally.
 */
public class StatisticManager {
    private static final StatisticManager sInstance = new StatisticManager();

    public static StatisticManager getInstance() {
        return sInstance;
    }

    private StatisticManager() {
    }

    private static boolean allowed() {
        return AppContext.getInstance().getSettings().isAllowTracking();
    }

    public void onEvent(Context context, String eventId) {
        if (allowed()) {
            UmengAnalytics.getInstance().onEvent(eventId);
        }
    }

    /** An event with one labelled value, sent as "eventId:label=value". */
    public void onEvent(String eventId, String label, String value) {
        if (allowed()) {
            UmengAnalytics.getInstance().onEvent(eventId + ":" + label + "=" + value);
        }
    }

    public void onResume(Activity activity) {
        if (allowed()) {
            UmengAnalytics.getInstance().onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (allowed()) {
            UmengAnalytics.getInstance().onPause(activity);
        }
    }

    /** Counts one reader action (kept on the device, whether or not tracking is allowed). */
    public void recordAction() {
        AppContext app = AppContext.getInstance();
        int count = app.getPreferences().getInt("Statistics", "reader_actions", 0);
        app.getPreferences().putInt("Statistics", "reader_actions", count + 1);
    }

    public int getActionCount() {
        return AppContext.getInstance().getPreferences().getInt("Statistics", "reader_actions", 0);
    }
}
