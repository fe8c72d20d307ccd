package com.ralderia.read.tts;

import com.ralderia.view.slider.SliderLayout;

/**
 * A touch outside the speech rate choice closes it.
 */
class SpeechRateTouchOutsideListener implements SliderLayout.OutsideTouchListener {
    final TtsModule owner;

    SpeechRateTouchOutsideListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onOutsideTouch() {
        owner.dismissPopups();
    }
}
