package com.ralderia.read.tts;

import android.view.View;

/**
 * Speech rate entry 5 (1.5x): takes that rate and closes the choice.
 */
class SpeechMenu5ClickListener implements View.OnClickListener {
    final TtsModule owner;

    SpeechMenu5ClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TtsModule.accessSetSpeedIndex(owner, 5);
        owner.dismissPopups();
    }
}
