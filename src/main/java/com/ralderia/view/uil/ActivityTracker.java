package com.ralderia.view.uil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The album screens from create until destroy, so that one screen can close another, e.g. the
 * detail screen closing the folder list when the user is done.
 */
public final class ActivityTracker {
    private static ActivityTracker instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null)
            instance = new ActivityTracker();
        return instance;
    }

    private ActivityTracker() {
    }

    public void register(Activity activity) {
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every registered screen of exactly this class. */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == cls)
                activity.finish();
        }
    }
}
