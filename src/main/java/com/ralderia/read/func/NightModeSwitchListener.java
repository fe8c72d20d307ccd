/*
 * Forwards the switch state to propertyListener as type 2, inverted: a checked switch becomes
 * false, which NightModeListener stores as night mode 1.
 */
package com.ralderia.read.func;

import android.widget.CompoundButton;

class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final BrightnessModule owner;

    NightModeSwitchListener(BrightnessModule owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.propertyListener.onValueChanged(2, !isChecked);
    }
}
