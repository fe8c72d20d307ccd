package com.ralderia.read.tts;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

/**
 * The speech engine is ready (or failed). When ready it takes the stored rate and, when speech
 * was asked for, starts on the current page; a failure leaves the speech state.
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
    final TtsModule owner;

    TtsInitListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onInit(int status) {
        if (owner.tts == null)
            return;
        if (status != TextToSpeech.SUCCESS) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(),
                    AppResource.getString("rd_tts_speak", R.string.rd_tts_speak), Toast.LENGTH_SHORT).show();
            owner.exitTts();
            return;
        }
        owner.tts.setSpeechRate(owner.speechRate);
        owner.playButton.setEnabled(true);
        owner.refreshControls();
        if (owner.ttsActive && owner.idle)
            owner.speakCurrentPage();
    }
}
