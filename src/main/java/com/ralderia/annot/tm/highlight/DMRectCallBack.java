package com.ralderia.annot.tm.highlight;

import android.graphics.RectF;

/**
 * Receives the PDF-space rect a page view repainted after adding an annotation; null when nothing
 * was repainted.
 */
interface DMRectCallBack {
    void getRect(RectF rectF);
}
