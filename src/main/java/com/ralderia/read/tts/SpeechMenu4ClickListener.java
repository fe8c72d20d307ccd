package com.ralderia.read.tts;

import android.view.View;

/**
 * Speech rate entry 4 (1.25x): takes that rate and closes the choice.
 */
class SpeechMenu4ClickListener implements View.OnClickListener {
    final TtsModule owner;

    SpeechMenu4ClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TtsModule.accessSetSpeedIndex(owner, 4);
        owner.dismissPopups();
    }
}
