package com.ralderia.read.tts;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.DocEventListener;

/**
 * Back while speaking closes the speech rate choice, or else leaves speech.
 */
class TtsDocEventListener implements DocEventListener {
    final TtsModule owner;

    TtsDocEventListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || owner.reader.getState() != TtsDocumentChangeListener.STATE_TTS)
            return false;
        if ((owner.speechRateDialog != null && owner.speechRateDialog.isShowing())
                || (owner.speechRatePadDialog != null && owner.speechRatePadDialog.isShowing())) {
            owner.dismissPopups();
            return true;
        }
        owner.exitTts();
        return true;
    }
}
