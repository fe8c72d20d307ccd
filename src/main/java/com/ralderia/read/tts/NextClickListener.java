package com.ralderia.read.tts;

import android.view.View;

/**
 * Reads the page after the one being read, from its top.
 */
class NextClickListener implements View.OnClickListener {
    final TtsModule owner;

    NextClickListener(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int target = owner.currentPageIndex + 1;
        if (owner.reader.getDocView().getDocument() == null
                || target >= owner.reader.getDocView().getDocument().getPageCount())
            return;
        owner.stopAndReset();
        owner.reader.getDocView().getDocument().getPage(target, new NextPageLoadCallback(owner, target));
    }
}
