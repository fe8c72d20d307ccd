package com.ralderia.read.tts;

import com.ralderia.read.DocumentChangeListener;

/**
 * Entering the speech state (8) starts the engine; leaving it stops speech. The speech bars
 * follow the state either way.
 */
class TtsDocumentChangeListener implements DocumentChangeListener {
    static final int STATE_TTS = 8;

    final TtsModule owner;

    TtsDocumentChangeListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (newState == STATE_TTS && oldState != STATE_TTS) {
            owner.resumeOrStart();
        } else if (oldState == STATE_TTS && newState != STATE_TTS) {
            owner.stopSpeaking();
            owner.dismissPopups();
        }
        TtsModule.accessUpdateBarVisibility(owner, oldState, newState);
    }
}
