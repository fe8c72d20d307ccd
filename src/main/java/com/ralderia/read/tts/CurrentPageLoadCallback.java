package com.ralderia.read.tts;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_TextPage;

import java.util.List;

/**
 * The current page is loaded: all its text blocks are queued and reading starts with the first;
 * a page without text hands over to the next page.
 */
class CurrentPageLoadCallback extends SimpleCallback<DM_Page, Void, Void> {
    final TtsModule owner;

    CurrentPageLoadCallback(TtsModule owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (!success || page == null)
            return;
        owner.selectionPending = false;
        owner.currentPageIndex = page.getPageIndex();
        owner.pendingRects.clear();
        List<DM_TextPage.TextRect> rects = page.getTextPage().getAllRectsAfterCombine();
        if (rects != null)
            owner.pendingRects.addAll(rects);
        owner.speaking = true;
        owner.paused = false;
        owner.refreshControls();
        if (owner.pendingRects.isEmpty()) {
            owner.speakNext();
            return;
        }
        owner.currentRect = owner.pendingRects.remove(0);
        TtsModule.accessSplitAndQueue(owner, owner.currentRect.text);
        owner.speakNextSentence();
    }
}
