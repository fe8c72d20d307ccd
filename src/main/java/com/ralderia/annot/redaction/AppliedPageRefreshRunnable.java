/*
 * Posted by ApplyCallback after a redaction is applied, it redraws the whole page view, and
 * RefreshCallback then clears the handler's drawn redaction if that annotation is still current.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;

class AppliedPageRefreshRunnable implements Runnable {

    final ApplyCallback callback;
    final PageView pageView;

    AppliedPageRefreshRunnable(ApplyCallback callback, PageView pageView) {
        super();
        this.callback = callback;
        this.pageView = pageView;
    }

    @Override
    public void run() {
        // The rectangle spans the full page size before conversion to page-view pixels, so the
        // refresh covers the entire page.
        RectF rect = new RectF(0, pageView.getPageViewHeight(), pageView.getPageViewWidth(), 0);
        pageView.convertPdfRectToPageViewRect(rect);
        pageView.refresh(AnnotUtil.toRect(rect), true, true, new RefreshCallback(this));
    }
}
