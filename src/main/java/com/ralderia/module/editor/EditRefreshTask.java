/*
 * Timer task behind the caret blink. On each tick, if the caret has a timer, is active and the
 * document is open, it converts the caret rectangle from PDF to page-view coordinates and posts a
 * redraw of that area to the UI thread. It then flips the shown flag.
 */
package com.ralderia.module.editor;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;

import java.util.TimerTask;

/** 闪动光标 */
class EditRefreshTask extends TimerTask {
    final EditTxtImgTool.Caret target;

    EditRefreshTask(EditTxtImgTool.Caret caret) {
        target = caret;
    }

    @Override
    public void run() {
        if (target.timer != null && target.active) {
            if (target.editor.readContext.getDocView().getDocument() == null || !target.editor.readContext.getDocView().getDocument().isOpened()) {
                return;
            }

            PageView pageView = target.editor.readContext.getDocView().getPageView(target.pageIndex);
            if (pageView != null) {
                // A new RectF is built so the conversion leaves caretRect in PDF coordinates.
                RectF rectF = new RectF(target.caretRect.left, target.caretRect.top, target.caretRect.right, target.caretRect.bottom);
                pageView.convertPdfRectToPageViewRect(rectF);

                Runnable runnable = new CaretRefreshRunnable(this, pageView, rectF);
                AppContext.getInstance().getThreadManager().runOnUiThread(runnable);
            }
            // The flag flips even when the page view is missing, so the blink phase keeps
            // advancing.
            target.shown = !target.shown;
        }
    }
}
