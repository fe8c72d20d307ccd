package com.ralderia.read.tts;

import android.view.View;

/**
 * Speech rate entry 6 (2.0x): takes that rate and closes the choice.
 */
class SpeechMenu6ClickListener implements View.OnClickListener {
    final TtsModule owner;

    SpeechMenu6ClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TtsModule.accessSetSpeedIndex(owner, 6);
        owner.dismissPopups();
    }
}
