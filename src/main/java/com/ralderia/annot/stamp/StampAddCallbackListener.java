/*
 * Finishes adding a newly created stamp once the page event reports back. On success it fills in
 * author and date, attaches the annotation to the page, marks the document modified, records the
 * undo item and repaints the stamp's area. After that repaint a StampAddCleanupListener removes
 * the annotation from the panel's pending list. The caller's callback is forwarded last, whether
 * or not the event succeeded.
 */
package com.ralderia.annot.stamp;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StampAddCallbackListener implements DM_Event.EventListener
{
	final StampListener panel;
	final DM_Annot annot;
	final STP_AddUndoItem item;
	final AppParams params;
	/**
	 * May be null, in which case the event is not passed on.
	 */
	final DM_Event.EventListener callback;
 
	StampAddCallbackListener(StampListener _panel, DM_Annot _annot, STP_AddUndoItem _item, AppParams _params, DM_Event.EventListener _callback)
	{
		this.panel = _panel;
		this.annot = _annot;
		this.item = _item;
		this.params = _params;
		this.callback = _callback;
	}
	
    @Override
    public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page)
    {
        if (succeed) 
        {
            AppLogger.debug("jniStampCreat", "success");
            // Set annot details
            annot.setAuthor(item.mAuthor);
            annot.setModifiedDate(item.mModifiedDate);
            
            // The creation params supplied by the caller go to the page here; the other add path
            // passes null instead.
            page.addJavaAnnot(annot, params);
            panel.reader.getDocView().getDocument().setModified(true);
            panel.reader.getDocView().getDocument().addUndoItem(item); // Add undo item.
            PageView pageView = panel.reader.getDocView().getPageView(item.mPageIndex);
            if (pageView != null) 
            {
                RectF trueArea = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(trueArea);
                
                // refresh the area around the annot
                Rect rectF = new Rect();
                // roundOut widens the float rect to whole pixels, and inset(-10,-10) grows it 10
                // pixels per side, so (20.4,30.6,80.2,90.9) becomes (20,30,81,91) and then
                // (10,20,91,101).
                trueArea.roundOut(rectF);
                rectF.inset(-10, -10);
                pageView.refresh(rectF, true, false, new StampAddCleanupListener(this));
            }
        } 
        
        // This runs on failure as well, so the caller always learns the outcome.
        if(callback != null)
        	callback.onEvent(event, succeed, pageIndex, page);
    }
    
}
