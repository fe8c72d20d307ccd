package com.ralderia.app.event;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hears every activity of the app being created, started, resumed, paused, stopped and destroyed.
 */
public interface AppLifecycleCallback extends AppLifecycleListener {
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    default void onActivityStarted(Activity activity) {}

    default void onActivityResumed(Activity activity) {}

    default void onActivityPaused(Activity activity) {}

    default void onActivityStopped(Activity activity) {}

    default void onActivityDestroyed(Activity activity) {}
}
