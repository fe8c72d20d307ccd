package com.ralderia.read.tts;

import android.view.View;

/**
 * Stop ends speech and clears what was queued.
 */
class StopClickListener implements View.OnClickListener {
    final TtsModule owner;

    StopClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.stopAndReset();
    }
}
