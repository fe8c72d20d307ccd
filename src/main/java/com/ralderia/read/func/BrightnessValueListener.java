/*
 * Color callback with an empty onValueChanged; BrightnessModule keeps it in its brightnessListener
 * field.
 */
package com.ralderia.read.func;

import com.ralderia.view.propertybar.ColorPalette;

class BrightnessValueListener implements ColorPalette.ColorCallback {
    final BrightnessModule owner;

    BrightnessValueListener(BrightnessModule owner) {
        this.owner = owner;
    }

    public void onValueChanged(int type, Object value) {
    }
}
