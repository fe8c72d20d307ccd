package com.ralderia.read.tts;

import com.ralderia.view.propertybar.ColorPalette;

/**
 * A rate picked on the property bar becomes the speech rate.
 */
class TtsPropertyBarListener implements ColorPalette.ColorCallback {
    final TtsModule owner;

    TtsPropertyBarListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int where, Object result) {
        if (!(result instanceof Number))
            return;
        owner.speechRate = ((Number) result).floatValue();
        if (owner.tts != null)
            owner.tts.setSpeechRate(owner.speechRate);
    }
}
