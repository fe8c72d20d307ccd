package com.ralderia.read.tts;

import android.view.View;

/**
 * Opens the speech rate choice above the button.
 */
class SpeedClickListener implements View.OnClickListener {
    final TtsModule owner;

    SpeedClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TtsModule.accessShowSpeechRatePopup(owner, v);
    }
}
