/*
 * Color callback that ignores every value; BrightnessModule stores it in its nightModeListener
 * field.
 */
package com.ralderia.read.func;

import com.ralderia.view.propertybar.ColorPalette;

class BrightnessTouchListener implements ColorPalette.ColorCallback {
    final BrightnessModule owner;

    BrightnessTouchListener(BrightnessModule owner) {
        this.owner = owner;
    }

    public void onValueChanged(int type, Object value) {
    }
}
