/*
 * Drives BrightnessModule from the activity lifecycle. On create it snapshots the night-mode and
 * brightness settings. On each resume it reloads night mode, syncs the switch, writes the mode
 * back and registers readListener. On pause it unregisters readListener, so each registration is
 * paired with a removal.
 */
package com.ralderia.read.func;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.AppLifecycleAdapter;

class BrightnessLifecycle extends AppLifecycleAdapter {
    final BrightnessModule owner;

    BrightnessLifecycle(BrightnessModule owner) {
        this.owner = owner;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        owner.saveBrightnessState();
    }

    @Override
    public void onResume(Activity activity) {
        owner.refreshNightMode();
        owner.updateSwitch();
        owner.applyNightMode();
        owner.onStartReading();
        owner.app.getReaderContext().registerDocumentChangeListener(owner.readListener);
    }

    @Override
    public void onPause(Activity activity) {
        owner.app.getReaderContext().unregisterDocumentChangeListener(owner.readListener);
    }

    @Override
    public void onStop(Activity activity) {
        owner.onStopReading();
    }
}
