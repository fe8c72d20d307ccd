/*
 * Document listener with an empty onStateChanged; BrightnessLifecycle registers it on resume and
 * unregisters it on pause.
 */
package com.ralderia.read.func;

import com.ralderia.read.DocumentChangeListener;

class ReaderEventStub implements DocumentChangeListener {
    final BrightnessModule owner;

    ReaderEventStub(BrightnessModule owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldIndex, int newIndex) {
    }
}
