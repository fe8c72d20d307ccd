package com.ralderia.read.tts;

import android.speech.tts.TextToSpeech;

import com.ralderia.app.AppContext;

/**
 * Starts a new speech engine; TtsInitListener hears when it is ready.
 */
class RestartTtsRunnable implements Runnable {
    final TtsModule owner;

    RestartTtsRunnable(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tts = new TextToSpeech(AppContext.getInstance().getApplicationContext(), owner.initListener);
    }
}
