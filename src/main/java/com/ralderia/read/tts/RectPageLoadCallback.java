package com.ralderia.read.tts;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_TextPage;

import java.util.List;

/**
 * The current page is loaded for a chosen text block: reading starts at that block and goes on
 * with the blocks after it.
 */
class RectPageLoadCallback extends SimpleCallback<DM_Page, Void, Void> {
    final TtsModule owner;
    final DM_TextPage.TextRect rect;

    RectPageLoadCallback(TtsModule owner, DM_TextPage.TextRect rect) {
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (!success || page == null)
            return;
        owner.selectionPending = false;
        owner.currentPageIndex = page.getPageIndex();
        owner.pendingRects.clear();
        List<DM_TextPage.TextRect> rects = page.getTextPage().getAllRectsAfterCombine();
        if (rects != null) {
            int start = rects.indexOf(rect);
            for (int i = 0; i < rects.size(); i++) {
                if (start < 0 ? rects.get(i).text != null && rects.get(i).text.equals(rect.text) : i == start) {
                    owner.pendingRects.addAll(rects.subList(i + 1, rects.size()));
                    break;
                }
            }
        }
        owner.speaking = true;
        owner.paused = false;
        owner.refreshControls();
        owner.currentRect = rect;
        TtsModule.accessSplitAndQueue(owner, rect.text);
        owner.speakNextSentence();
    }
}
