package com.ralderia.view.panel;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * A plug-in's side panel.
 */
public interface IPanel {

    /** The panel's id with the panel manager. */
    int getTag();

    boolean hasTopBar();

    View getTopBar();

    View getContentView();

    int getIconResId();

    StateListDrawable getIconDrawable();

    String getTitle();

    /** Whether the panel can be shown at all. */
    boolean isAvailable();

    /** Whether showing the panel hides the other tabs. */
    boolean isExclusive();

    boolean isVisible();

    void onActivated();

    void onDeactivated();
}
