package com.ralderia.app.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Hears the main activity's lifecycle, keys and results. Every hook has an empty default, so a
 * listener overrides only what it needs; onKeyDown/onKeyUp return true when they used the key.
 */
public interface AppLifecycleListener {
    default void onCreate(Activity activity, Bundle savedInstanceState) {}

    default void onStart(Activity activity) {}

    default void onResume(Activity activity) {}

    default void onPause(Activity activity) {}

    default void onStop(Activity activity) {}

    default void onDestroy(Activity activity) {}

    /** The host activity is going away for good (the reader is being detached from it). */
    default void onDetach(Activity activity) {}

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    default boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) { return false; }

    default boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) { return false; }

    default void onConfigurationChanged(Activity activity, Configuration newConfig) {}

    /** The app language changed: texts must be loaded again. */
    default void onLanguageChanged(Activity activity) {}

    /** The options menu is about to be shown. */
    default void onPrepareMenu(Activity activity) {}

    /** A reader state was entered (created true) or left, for a state category. */
    default void onStateChanged(boolean created, int category) {}

    default void onUserInteraction(Activity activity) {}

    /** The user is leaving the activity (home key, recent apps). */
    default void onUserLeaveHint(Activity activity) {}

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
