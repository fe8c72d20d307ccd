/*
 * Turns a single-finger long press on a ready document into either an annotation touch or a
 * fallback long-press action. The press is ignored during multi-touch or while fling is
 * suppressed. Annotation handling is tried only when this view shows the reader's current
 * document, and the fallback runs when that handling declines.
 */
package com.ralderia.doc.task;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener 
{
    final DocView docView;
    
    LongPressListener(DocView docView)
    {
        super();
        this.docView = docView;
    }
    
    @Override
    public void onLongPress(MotionEvent e) 
    {
        if (!docView.document.isReady())
            return;
        
        // double finger will not trigger long press
        if (e.getPointerCount() != 1 || docView.multiTouch)
            return;
        
        if (docView.flingSuppressed) 
            return;

        if (docView.document == docView.appContext.getReaderContext().getDocView().getDocument() 
                && docView.handleTouchAnnotation(e))
            return;
        
        docView.handleLongPressFallback(e);
    }
}
