/*
 * Runs on the UI thread to redraw one page-view rectangle around the caret; EditRefreshTask posts
 * one of these on each blink tick.
 */
package com.ralderia.module.editor;

import android.graphics.RectF;

import com.ralderia.doc.PageView;

class CaretRefreshRunnable implements Runnable {
    final EditRefreshTask task;
    final PageView        tile;
    final RectF           rect;

    CaretRefreshRunnable(EditRefreshTask editRefreshTask, PageView pageView, RectF rectF) {
        task = editRefreshTask;
        tile = pageView;
        rect = rectF;
    }

    @Override
    public void run() {
        tile.refresh(rect, false, true, null);
    }
}
