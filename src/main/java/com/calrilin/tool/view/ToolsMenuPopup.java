package com.calrilin.tool.view;

import android.app.Activity;

/** Builds the reader's tools menu for an activity. */
public class ToolsMenuPopup {

    public static ProgressView create(Activity activity) {
        ProgressView view = new ProgressView(activity);
        view.refreshLayout(false, null);
        return view;
    }
}
