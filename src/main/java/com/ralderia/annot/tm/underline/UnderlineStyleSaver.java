package com.ralderia.annot.tm.underline;

import android.app.Activity;

import com.ralderia.app.util.DisplayUtil;

/**
 * Saves the underline tool's style to the preferences whenever it changes, so the next session
 * starts with it.
 */
class UnderlineStyleSaver {
    final UnderlineController controller;

    UnderlineStyleSaver(UnderlineController controller) {
        this.controller = controller;
    }

    /**
     * activity is the screen the change came from; it may be null.
     */
    void refresh(Activity activity) {
        DisplayUtil.putInt("Underline", "Color", controller.color);
        DisplayUtil.putFloat("Underline", "Width", controller.width);
    }
}
