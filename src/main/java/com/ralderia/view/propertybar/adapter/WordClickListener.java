/*
 * Speaks a word when its row is tapped, handing the first string of that row's list to the TTS
 * module inside a TextRect that carries only the text.
 */
package com.ralderia.view.propertybar.adapter;

import android.view.View;

import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.tts.TtsModule;

class WordClickListener implements View.OnClickListener {
    final WordGroupAdapter parent;
    final int position;
    final TtsModule speaker;

    WordClickListener(WordGroupAdapter com, int word, TtsModule speaker) {
        this.parent = com;
        this.position = word;
        this.speaker = speaker;
    }

    @Override
    public void onClick(View v) {
        DM_TextPage.TextRect aw = new DM_TextPage.TextRect();
        aw.text = parent.wordLists.get(position).get(0);
        speaker.playRect(aw);
    }
}
