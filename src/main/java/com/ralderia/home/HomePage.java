package com.ralderia.home;

import android.view.View;

/**
 * A page of the home screen (local files, recent, library, cloud, settings, help ...). The home
 * controller shows one page at a time: its toolbar above, its content below.
 */
public interface HomePage {

    /** The page's tab name, e.g. "HM_LOCAL" or "HM_RECENT". */
    String getTag();

    View getContentView();

    /** The page's toolbar, or null when the page has none and its content starts at the top. */
    View getToolbarView();

    /** The home activity was created. */
    default void onActivityCreated() {
    }

    /** The home activity is being destroyed. */
    default void onActivityDestroyed() {
    }

    /** The page became the current page. */
    default void onShown() {
    }

    /** Another page replaced this one. */
    default void onHidden() {
    }

    /** The home toolbar was laid out again (e.g. on rotation); the page refreshes its items. */
    default void onUpdate() {
    }

    /** The page was taken off the home screen. */
    default void onRelease() {
    }

    /** Back was pressed; returns true when the page handled it. */
    default boolean onBackPressed() {
        return false;
    }
}
