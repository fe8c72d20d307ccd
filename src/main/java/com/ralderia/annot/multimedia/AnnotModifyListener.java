/*
 * Completes an annotation modification once the document layer reports success. It updates the
 * page's Java-side annotation with the given params, marks the document modified, records the undo
 * item and redraws the annotation's whole page view. A failed event changes nothing.
 */
package com.ralderia.annot.multimedia;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotModifyListener implements DM_Event.EventListener
{
    final MultimediaAnnotHandler view;
    final DM_Annot annot;
    final AppParams params;
    final MM_ModifyUndoItem undoItem;

    AnnotModifyListener(MultimediaAnnotHandler view, DM_Annot annot, AppParams params, MM_ModifyUndoItem undoItem)
    {
        this.view = view;
        this.annot = annot;
        this.params = params;
        this.undoItem = undoItem;
    }
    
    @Override
    public void onEvent( DM_Event event, boolean success, int errorCode,
            DM_Page eventData )
    {
        if( success )
        {
            // The page is retained for the whole update and released at the end, so retain and
            // release stay paired.
            eventData.retain();
            eventData.javaAnnotModified( annot, params );

            view.docManager.getDocView().getDocument().setModified( true );
            view.docManager.getDocView().getDocument().addUndoItem( undoItem );

            PageView pageView = AppContext.getInstance().getReaderContext().getDocView()
                    .getPageView( annot.getPage().getPageIndex() );
            if( pageView != null )
            {
                RectF rectf = new RectF();
                // The refresh rectangle covers the entire page view, from (0, 0) to its width and
                // height, not just the annotation's box.
                rectf.set( 0.0f, 0.0f, pageView.getPageViewWidth(), pageView.getPageViewHeight() );
                pageView.refresh( AnnotUtil.rectRoundOut( rectf ), true, false, null );
            }

            eventData.release();
        }
    }
}
