/*
 * Starts auto flip. It marks the mode running, saves the reader state and switches the reader to
 * state 7, hides the normal toolbars and shows the flip controls.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.view.propertybar.ColorPalette;

class FlipStartListener implements ColorPalette.ColorCallback {
    final AutoFlipModule owner;

    FlipStartListener(AutoFlipModule outer) {
        owner = outer;
    }

    /**
     * Both arguments are ignored. panel and topBar must already exist.
     */
    @Override
    public void onValueChanged(int property, Object val) {
        AutoFlipModule.isRunning = true;
        owner.savedPageIndex = owner.reader.getState();
        owner.reader.setState(7);
        owner.reader.getMainFrame().hideToolbars();
        owner.panel.setVisibility(View.VISIBLE);
        owner.topBar.getView().setVisibility(View.VISIBLE);

        // Every start resets the speed to 60000 ticks, whatever it was set to before.
        owner.maxProgress = 60000;
        owner.progressBar.setMax(owner.maxProgress);
        owner.startFlipping();
    }
}
