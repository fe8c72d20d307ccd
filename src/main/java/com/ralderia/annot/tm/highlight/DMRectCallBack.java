package com.ralderia.annot.tm.highlight;

import android.graphics.RectF;

import com.ralderia.doc.PageView;

/**
 * Receives the PDF-space rect a page view repainted after adding an annotation; null when nothing
 * was repainted.
 */
interface DMRectCallBack extends PageView.RectCallback {
    @Override
    void getRect(RectF rectF);
}
