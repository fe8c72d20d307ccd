package com.ralderia.read.tts;

import android.view.View;

/**
 * Speech rate entry 2 (0.75x): takes that rate and closes the choice.
 */
class SpeechMenu2ClickListener implements View.OnClickListener {
    final TtsModule owner;

    SpeechMenu2ClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TtsModule.accessSetSpeedIndex(owner, 2);
        owner.dismissPopups();
    }
}
