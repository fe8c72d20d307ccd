/*
 * Finishes the delete step of an audio replacement started by ReplaceAudioCallback. On success it
 * removes the Java-side annotation from the page, marks the document modified with incremental
 * saving off, adds the undo item when the parent asked for undo, and redraws the annotation's box.
 * In both outcomes it then passes the result on to the parent's callback.
 */
package com.ralderia.annot.multimedia;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteAnnotListener implements DM_Event.EventListener
{
    final ReplaceAudioCallback parent;
    final DM_Document document;
    final MM_DeleteUndoItem undoItem;
    
    DeleteAnnotListener(ReplaceAudioCallback parent, DM_Document document, MM_DeleteUndoItem undoItem)
    {
        this.parent = parent;
        this.document = document;
        this.undoItem = undoItem;
    }
    
    @Override
    public void onEvent( DM_Event event, boolean success, int errorCode,
            DM_Page eventData )
    {
        // The page is retained before the success check and released only after the callback, so
        // the callback receives a retained page in both outcomes.
        eventData.retain();
        if( success )
        {
            eventData.removeJavaAnnot( parent.annot, parent.params );
            document.setModified( true );
            document.setSaveIncrement( false );
            if( parent.undoable )
            {
                document.addUndoItem( undoItem );
            }

            PageView pageView = AppContext.getInstance().getReaderContext().getDocView()
                    .getPageView( parent.annot.getPage().getPageIndex() );
            if( pageView != null )
            {
                // Only the annotation's own box is redrawn, converted from PDF to page-view
                // coordinates and rounded outward.
                RectF rectf = parent.annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect( rectf );
                pageView.refresh( AnnotUtil.rectRoundOut( rectf ), true, false, null );
            }
        }
        // The parent's callback also runs on failure, with the same arguments this listener
        // received.
        if( parent.callback != null )
        {
            parent.callback.onEvent( event, success, errorCode, eventData );
        }
        eventData.release();
    }
}
