package com.ralderia.read.tts;

import android.app.Activity;

import com.ralderia.app.event.AppLifecycleAdapter;

/**
 * When the host activity goes away the speech engine is shut down.
 */
class TtsLifecycleListener extends AppLifecycleAdapter {
    final TtsModule owner;

    TtsLifecycleListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDetach(Activity activity) {
        owner.stopSpeaking();
        if (owner.tts != null) {
            owner.tts.shutdown();
            owner.tts = null;
        }
    }
}
