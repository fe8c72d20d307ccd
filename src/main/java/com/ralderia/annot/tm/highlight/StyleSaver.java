/*
 * Persists the controller's color and opacity under "AreaHighlight" or "Highlight", matching the
 * tool's mode; it runs on activity pause and is also called with null after each style change.
 */
package com.ralderia.annot.tm.highlight;

import android.app.Activity;

import com.ralderia.app.util.DisplayUtil;

class StyleSaver implements com.ralderia.app.event.AppLifecycleListener {
    final HighlightController tool;

    StyleSaver(HighlightController tool) {
        this.tool = tool;
    }

    /** Pausing the activity saves the style. */
    @Override
    public void onPause(Activity activity) {
        onActivityEvent(activity);
    }

    /**
     * The activity argument is unused, so a null is accepted.
     */
    public void onActivityEvent(Activity activity) {
        if (tool.highlightTool.isAreaMode()) {
            DisplayUtil.putInt("AreaHighlight", "Opacity", tool.opacity);
            DisplayUtil.putInt("AreaHighlight", "Color", tool.color);
        } else {
            DisplayUtil.putInt("Highlight", "Opacity", tool.opacity);
            DisplayUtil.putInt("Highlight", "Color", tool.color);
        }
    }
}
