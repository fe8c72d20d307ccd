/*
 * Restores a stamp annotation's earlier properties when an undo event succeeds. It then marks the
 * document modified and repaints both the restored area and the area the stamp covered before the
 * undo. It mirrors RedoModifyListener but reads the item's mOld values instead of the current
 * ones.
 */
package com.ralderia.annot.stamp;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoModifyListener implements DM_Event.EventListener
{
	final STP_ModifyUndoItem item;

	UndoModifyListener(STP_ModifyUndoItem _item)
	{
		this.item = _item;
	}
	
    @Override
    public void onEvent(DM_Event _ev, boolean _succeed, int _handle, DM_Page _page)
    {
        if(_succeed)
        {
            // The page stays retained across the lookup, the property writes and the repaint
            // requests, and is released at the end of the block.
            _page.retain();
            // The annotation is found by its mNM key and cast to STP_Annot.
            DM_Annot annot = (STP_Annot) _page.getAnnot(item.mNM);
            annot.setColor(item.mOldColor);
            annot.setOpacity(item.mOldOpacity);
            // mOldBBox is passed as is, while the redo path builds a new rect from mBBox's
            // corners.
            annot.setBBox(item.mOldBBox);
            // Author is not versioned in the item: undo and redo both write the same mAuthor, and
            // the modified date becomes the current date.
            annot.setAuthor(item.mAuthor);
            annot.setModifiedDate(AnnotUtil.getCurrentDate());
            annot.setLineWidth(item.mOldLineWidth);
            annot.setContents(item.mOldContents);
            
            annot.getPage().javaAnnotModified(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            
            // Both boxes are converted to view coordinates and repainted, clearing where the stamp
            // was and drawing where it is restored.
            RectF oldbbox = item.mOldBBox.toRectF();
            RectF bbox = item.mBBox.toRectF();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
            if (pageView != null) 
            {
                pageView.convertPdfRectToPageViewRect(oldbbox);
                pageView.convertPdfRectToPageViewRect(bbox);
                // range is the selection padding plus 3; with a padding of 5, each box grows 8
                // pixels per side, so (50,60,90,80) becomes (42,52,98,88).
                int range = DisplayUtil.getSelectionPadding() + 3;
                oldbbox.inset(-range, -range);
                bbox.inset(-range, -range);
                pageView.refresh(AnnotUtil.toRect(oldbbox), true, false, null);
                pageView.refresh(AnnotUtil.toRect(bbox), true, false, null);
            }
            _page.release();
        }
    }
}
