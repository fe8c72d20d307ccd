/*
 * Reapplies a stamp annotation's newer properties when a redo event completes. It then marks the
 * document modified and repaints both the area the stamp used to cover and the area it covers now.
 * Nothing happens when the event reports failure.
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
import com.ralderia.doc.model.DM_RectF;

class RedoModifyListener implements DM_Event.EventListener
{
	final STP_ModifyUndoItem item;
	
	RedoModifyListener(STP_ModifyUndoItem _item)
	{
		this.item = _item;
	}
	
    @Override
    public void onEvent(DM_Event ev, boolean succeed, int pageIndex, DM_Page page)
    {
        if(succeed)
        {
            // The page stays retained from here until the release at the end of the block,
            // covering the lookup, the property writes and the repaint requests.
            page.retain();
            // The annotation is found by the item's mNM key and cast to STP_Annot, so a key that
            // resolves to another annotation type would fail the cast here.
            DM_Annot annot = (STP_Annot) page.getAnnot(item.mNM);
            annot.setColor(item.mColor);
            annot.setOpacity(item.mOpacity);
            // A new DM_RectF is built from the four corners of mBBox instead of passing mBBox
            // itself.
            annot.setBBox(new DM_RectF(item.mBBox.left, item.mBBox.top, item.mBBox.right, item.mBBox.bottom));
            annot.setAuthor(item.mAuthor);
            // The author comes from the undo item, but the modified date is the current date at
            // redo time, not a stored one.
            annot.setModifiedDate(AnnotUtil.getCurrentDate());
            annot.setLineWidth(item.mLineWidth);
            annot.setContents(item.mContents);
            
            annot.getPage().javaAnnotModified(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            
            // Both boxes are repainted so the region the stamp vacated is cleared as well as the
            // region it now occupies.
            RectF oldbbox = item.mOldBBox.toRectF();
            RectF bbox = item.mBBox.toRectF();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
            if (pageView != null) 
            {
                pageView.convertPdfRectToPageViewRect(oldbbox);
                pageView.convertPdfRectToPageViewRect(bbox);
                // Each box grows by the selection padding plus 3 on every side; with a padding of
                // 5, range is 8, so a view rect of (100,100,140,120) becomes (92,92,148,128).
                int range = DisplayUtil.getSelectionPadding() + 3;
                oldbbox.inset(-range, -range);
                bbox.inset(-range, -range);
                pageView.refresh(AnnotUtil.toRect(oldbbox), true, false, null);
                pageView.refresh(AnnotUtil.toRect(bbox), true, false, null);
            }
            page.release();
        }
    }
}
