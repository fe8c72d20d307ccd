package com.ralderia.view.toolbar;

import android.view.View;

/**
 * Knows the floating tool bar shown over the reader, so that other views can be placed beneath
 * it.
 */
public final class ToolbarManager {

    private static ToolbarManager instance;

    private View rootView;

    public static synchronized ToolbarManager getInstance() {
        if (instance == null)
            instance = new ToolbarManager();
        return instance;
    }

    private ToolbarManager() {
    }

    /** Called by the tool bar when it is put on the screen; null when it is taken off. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isShowing() {
        return rootView != null && rootView.getParent() != null && rootView.getVisibility() == View.VISIBLE;
    }
}
