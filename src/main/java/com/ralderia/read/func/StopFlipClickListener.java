/*
 * Ends auto flip. It hides the controls, brings back the normal toolbars, resets the bar and
 * clears the flags, then gives the saved state back to the reader.
 */
package com.ralderia.read.func;

import android.view.View;

class StopFlipClickListener implements View.OnClickListener {
    final AutoFlipModule owner;

    StopFlipClickListener(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.panel.setVisibility(View.INVISIBLE);
        owner.topBar.getView().setVisibility(View.INVISIBLE);
        // If showing the toolbars fails, the error is printed and the stop continues.
        try {
            owner.reader.getMainFrame().showToolbars();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AutoFlipModule.isRunning = false;
        owner.progressBar.setProgress(0);
        // The flip thread sees this at its next loop check and exits.
        owner.flipping = false;

        owner.reader.setState(owner.savedPageIndex);
    }
}
