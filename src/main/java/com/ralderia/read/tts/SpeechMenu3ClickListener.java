package com.ralderia.read.tts;

import android.view.View;

/**
 * Speech rate entry 3 (1.0x): takes that rate and closes the choice.
 */
class SpeechMenu3ClickListener implements View.OnClickListener {
    final TtsModule owner;

    SpeechMenu3ClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TtsModule.accessSetSpeedIndex(owner, 3);
        owner.dismissPopups();
    }
}
