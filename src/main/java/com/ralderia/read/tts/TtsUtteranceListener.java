package com.ralderia.read.tts;

import android.speech.tts.UtteranceProgressListener;

import com.ralderia.app.AppContext;

/**
 * Each sentence the engine finishes (or fails on) moves reading on to the next one, on the main
 * thread.
 */
class TtsUtteranceListener extends UtteranceProgressListener {
    final TtsModule owner;

    TtsUtteranceListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(String utteranceId) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.refreshControls();
            }
        });
    }

    @Override
    public void onDone(String utteranceId) {
        next();
    }

    @Override
    public void onError(String utteranceId) {
        next();
    }

    private void next() {
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.speakNext();
            }
        });
    }
}
