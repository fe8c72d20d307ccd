package com.ralderia.view.panel;

import android.view.View;

/**
 * One tab of the reader's side panel: an id, a title and icon for the tab bar, an optional top
 * bar and the content shown while the tab is current.
 */
public interface PanelTab {

    int getTabId();

    String getTitle();

    int getIconRes();

    /** A bar shown above the content, or null. */
    View getTopBar();

    View getContentView();

    /** Whether the tab is the current one and the panel is showing. */
    boolean isShown();

    void setShown(boolean shown);

    /** Whether the tab appears in the tab bar. */
    boolean isVisibleInTabs();

    void onActivated();

    void onDeactivated();

    /** Asked before the panel closes; false keeps it open. */
    boolean canClose();
}
