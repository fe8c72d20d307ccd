package com.ralderia.read.tts;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_TextPage;

import java.util.List;

/**
 * The next page is loaded: the view turns to it and its text is read; past the last page
 * reading stops.
 */
class NextPageLoadCallback extends SimpleCallback<DM_Page, Void, Void> {
    final TtsModule owner;
    final int pageIndex;

    NextPageLoadCallback(TtsModule owner, int pageIndex) {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (!success || page == null) {
            owner.stopAndReset();
            return;
        }
        owner.currentPageIndex = pageIndex;
        owner.reader.getDocView().gotoPage(pageIndex);
        owner.refreshControls();
        List<DM_TextPage.TextRect> rects = page.getTextPage().getAllRectsAfterCombine();
        if (rects != null)
            owner.pendingRects.addAll(rects);
        if (owner.pendingRects.isEmpty()) {
            owner.speakNext();
            return;
        }
        owner.currentRect = owner.pendingRects.remove(0);
        TtsModule.accessSplitAndQueue(owner, owner.currentRect.text);
        owner.speakNextSentence();
    }
}
