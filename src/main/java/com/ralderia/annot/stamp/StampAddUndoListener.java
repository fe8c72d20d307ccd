/*
 * Completes adding a stamp annotation when a page event succeeds. It uses the same steps as
 * StampAddCallbackListener but passes no creation params and forwards to no callback. A failed
 * event returns at once, leaving the annotation unattached and still pending.
 */
package com.ralderia.annot.stamp;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StampAddUndoListener implements DM_Event.EventListener
{
	final StampListener panel;
	final DM_Annot annot;
	final STP_AddUndoItem item;

	StampAddUndoListener(StampListener _panel, DM_Annot _annot, STP_AddUndoItem _item)
	{
		this.panel = _panel;
		this.annot = _annot;
		this.item = _item;
	}
	
    @Override
    public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page)
    {
        if (!succeed)
            return;

        AppLogger.debug("jniStampCreat", "success");
        // Set annot details
        annot.setAuthor(item.mAuthor);
        annot.setModifiedDate(item.mModifiedDate);
        
        // Null params are passed here, unlike the callback path, which hands over the params it
        // was given.
        page.addJavaAnnot(annot, null);
        panel.reader.getDocView().getDocument().setModified(true);
        // The item goes onto the document's undo stack only after the annotation is on the page.
        panel.reader.getDocView().getDocument().addUndoItem(item); // Add undo item.
        PageView pageView = panel.reader.getDocView().getPageView(item.mPageIndex);
        if (pageView != null) 
        {
            RectF trueArea = AnnotUtil.toRectF(annot.getBBox());
            pageView.convertPdfRectToPageViewRect(trueArea);
            
            // refresh the area around the annot
            Rect rectF = new Rect();
            // As in the callback listener, the box is rounded out to whole pixels and widened 10
            // pixels per side before the repaint.
            trueArea.roundOut(rectF);
            rectF.inset(-10, -10);
            // The pending-list entry is dropped only after this repaint reports back, through
            // StampAddRemoveListener.
            pageView.refresh(rectF, true, false, new StampAddRemoveListener(this));
        }
    }
}
