package com.ralderia.read.tts;

import android.view.View;

/**
 * Repeat turns reading the same page again on or off.
 */
class RepeatClickListener implements View.OnClickListener {
    final TtsModule owner;

    RepeatClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.repeatCurrent = !owner.repeatCurrent;
        owner.refreshControls();
    }
}
