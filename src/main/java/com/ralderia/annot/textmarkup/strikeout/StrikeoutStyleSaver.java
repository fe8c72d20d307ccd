package com.ralderia.annot.textmarkup.strikeout;

import android.app.Activity;

import com.ralderia.app.util.DisplayUtil;

/**
 * Saves the strikeout tool's style to the preferences whenever it changes, so the next session
 * starts with it.
 */
class StrikeoutStyleSaver {
    final StrikeoutController controller;

    StrikeoutStyleSaver(StrikeoutController controller) {
        this.controller = controller;
    }

    /**
     * activity is the screen the change came from; it may be null.
     */
    void notifyChanged(Activity activity) {
        DisplayUtil.putInt("StrikeOut", "Color", controller.color);
        DisplayUtil.putInt("StrikeOut", "Opacity", controller.lineWidth);
    }
}
