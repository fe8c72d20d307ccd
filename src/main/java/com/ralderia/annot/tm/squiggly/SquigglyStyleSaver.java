package com.ralderia.annot.tm.squiggly;

import android.app.Activity;

import com.ralderia.app.util.DisplayUtil;

/**
 * Saves the squiggly tool's style to the preferences whenever it changes, so the next session
 * starts with it.
 */
class SquigglyStyleSaver {
    final SquigglyController controller;

    SquigglyStyleSaver(SquigglyController controller) {
        this.controller = controller;
    }

    /**
     * activity is the screen the change came from; it may be null.
     */
    void onChanged(Activity activity) {
        DisplayUtil.putInt("Squiggly", "Color", controller.color);
        DisplayUtil.putInt("Squiggly", "Opacity", controller.thickness);
    }
}
