/*
 * Forwards each switch toggle to the module's item listener as code 7, with the new checked state
 * boxed as a Boolean.
 */
package com.ralderia.read.func;

import android.widget.CompoundButton;

class ScreenLockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenLockModule owner;

    ScreenLockSwitchListener(ScreenLockModule screenLockModule) {
        this.owner = screenLockModule;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.owner.itemListener.onValueChanged(7, Boolean.valueOf(z));
    }
}
