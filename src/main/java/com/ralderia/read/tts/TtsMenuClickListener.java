package com.ralderia.read.tts;

import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

/**
 * The speak item of the view bar: closes the bar and switches the reader to speech (state 8);
 * reading starts once the engine is ready.
 */
class TtsMenuClickListener implements ToolItemClickListener {
    final TtsModule owner;

    TtsMenuClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ToolItem item) {
        if (!owner.isEnabled() || owner.reader.getDocView().getDocument() == null)
            return;
        owner.reader.getMainFrame().dismissViewBar();
        owner.ttsActive = true;
        owner.reader.setState(TtsDocumentChangeListener.STATE_TTS);
    }
}
