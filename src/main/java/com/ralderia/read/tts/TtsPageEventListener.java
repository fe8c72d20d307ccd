package com.ralderia.read.tts;

import com.ralderia.doc.DocView;

/**
 * The user turned to another page while speech runs: reading goes on from the top of that page.
 */
class TtsPageEventListener implements DocView.PageEventListener {
    final TtsModule owner;

    TtsPageEventListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
        if (!owner.speaking || owner.paused || owner.selectionPending)
            return;
        if (curIndex == owner.currentPageIndex)
            return;
        owner.stopAndReset();
        owner.speakCurrentPage();
    }
}
