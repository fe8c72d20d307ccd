/*
 * Invalidates the doc view over the given rect, rounded out to whole pixels. handleEvent posts it
 * to the UI thread.
 */
package com.ralderia.annot.ink;

import android.graphics.RectF;

class UpdateRectRunnable implements Runnable
{
    final InkAnnotHandler handler;
    final RectF rect;

    UpdateRectRunnable(InkAnnotHandler handler,RectF rect)
    {
        this.handler = handler;
        this.rect = rect;
    }

    @Override
    public void run()
    {
        handler.docView.invalidate(com.ralderia.app.util.AnnotUtil.rectRoundOut(rect));
    }
}
