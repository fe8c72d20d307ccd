package com.ralderia.read.tts;

import android.view.View;

/**
 * Play pauses speech, or resumes or starts it.
 */
class PlayClickListener implements View.OnClickListener {
    final TtsModule owner;

    PlayClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.togglePause();
    }
}
