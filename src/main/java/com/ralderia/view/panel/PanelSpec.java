package com.ralderia.view.panel;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * A module's side panel that builds its views itself and is told when it shows and hides.
 */
public interface PanelSpec {

    boolean onCreateView();

    boolean onDestroyView();

    void onShow();

    void onHide();

    String getTitle();

    /** Position of the tab; also the tab's id. */
    int getTabIndex();

    int getTabIcon();

    StateListDrawable getTabBackground();

    /** Whether the content must be built again before it is shown. */
    boolean needsReload();

    View getToolBarView();

    View getContentView();

    boolean isVisibleInTabs();

    boolean isFullScreen();

    boolean isCloseable();
}
