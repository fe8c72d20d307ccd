package com.ralderia.read.tts;

import android.view.View;

/**
 * Reads the page before the one being read, from its top.
 */
class PreviousClickListener implements View.OnClickListener {
    final TtsModule owner;

    PreviousClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int target = owner.currentPageIndex - 1;
        if (target < 0)
            return;
        owner.stopAndReset();
        owner.reader.getDocView().getDocument().getPage(target, new NextPageLoadCallback(owner, target));
    }
}
