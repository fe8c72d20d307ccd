/*
 * Keeps text selection and annotation selection apart: when the document reports a new current
 * annotation that is not null, the listener closes the tool's blank-spot menu and clears any text
 * selection, repainting the area the old highlight and handles covered. Add, delete and modify
 * events are ignored.
 */
package com.ralderia.module.textselect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class SelectionAnnotListener implements AnnotEventListener {
	final TextSelectTool tool;
	
	SelectionAnnotListener(TextSelectTool own)
	{
		tool = own;
	}
	
	@Override
	public void onCurrentAnnotChanged(DM_Annot lastAnnot, DM_Annot currAnnot)
	{
		// Only a non-null new annotation matters; switching to no annotation leaves the tool as it
		// is.
		if (currAnnot != null && tool.isAnnotating)
		{
			tool.isAnnotating = false;
			tool.toolbar.hide();		    
	    }
		
		if (currAnnot != null && tool.hasSelection) {
            	if (tool.hasSelection) {
            		// The old box is copied before clear() so the area the highlight covered can
            		// still be repainted once the selection is emptied.
            		RectF oldRect = new RectF(tool.textSelection.getBBox());
        			tool.textSelection.clear();
        			tool.selectRect.setEmpty();
                    PageView page = tool.docView.getPageView(tool.pageIndex);
                    // Without a page view there is nothing to repaint, so only the flag and the
                    // toolbar are reset.
                    if (page == null) {
                        tool.hasSelection = false;
                        tool.toolbar.hide();
                        return;
                    }
                    page.convertPdfRectToPageViewRect(oldRect);
                    RectF dirtyRect = tool.mergeRects(oldRect, tool.viewRect);
                    Rect viewDirtyRect = new Rect();
                    dirtyRect.roundOut(viewDirtyRect);

                    tool.inflateForHandles(viewDirtyRect);
                    page.invalidate(viewDirtyRect);
        			tool.hasSelection = false;
        			tool.toolbar.hide();
            	}
            }
	}

	@Override
	public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams obj) {
		
	}

	@Override
	public void onAnnotDeleted(DM_Page page, DM_Annot annot,
			AppParams annotid) {
		
	}

	@Override
	public void onAnnotModified(DM_Page page, DM_Annot annot,
			AppParams annotid) {
		
	}
}
