package com.ralderia.read.tts;

import android.view.View;

/**
 * Speech rate entry 1 (0.5x): takes that rate and closes the choice.
 */
class SpeechMenu1ClickListener implements View.OnClickListener {
    final TtsModule owner;

    SpeechMenu1ClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TtsModule.accessSetSpeedIndex(owner, 1);
        owner.dismissPopups();
    }
}
