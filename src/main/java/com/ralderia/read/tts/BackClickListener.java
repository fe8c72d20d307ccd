package com.ralderia.read.tts;

import android.view.View;

/**
 * The back button stops speech and returns to reading.
 */
class BackClickListener implements View.OnClickListener {
    final TtsModule owner;

    BackClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.exitTts();
    }
}
