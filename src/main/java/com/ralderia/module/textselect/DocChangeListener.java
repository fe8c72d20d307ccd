/*
 * Reacts to document selection changes. When the new selection is non-null, it drops the tool's
 * annotating state and repaints the area of the old text selection.
 */
package com.ralderia.module.textselect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

// Hides the menu and clears the text selection once a new selection is set
class DocChangeListener
		implements
		SelectionChangeListener {
	final TextSelectTool module;

	DocChangeListener(TextSelectTool p) {
		module = p;
	}

	@Override
			public void onSelectionChanged(DocSelection olddoc, DocSelection docSelection){
		if (docSelection != null &&  module.isAnnotating) {
			module.toolbar.hide();

			module.isAnnotating = false;
		}
						
		if (docSelection != null &&  module.hasSelection) {
			if ( module.hasSelection ) {
				// The bounding box is copied before the selection is cleared, because afterwards
				// it is the only record of which area must be repainted.
				RectF rect = new RectF( module.textSelection.getBBox());
				 module.textSelection.clear();
				 module.selectRect.setEmpty();
				if (module.readManager.getDocView().getPageView( module.pageIndex) != null) {
				 module.readManager.getDocView().getPageView( module.pageIndex).convertPdfRectToPageViewRect(rect);
				// The repaint area is the union of the old selection and the view rect, rounded
				// outward and grown so the selection handles are redrawn as well.
				rect = module.mergeRects(rect, module.viewRect);

				Rect annotRect = new Rect();
				rect.roundOut(annotRect);
				 module.inflateForHandles(annotRect);

				 module.readManager.getDocView().getPageView( module.pageIndex).refresh(annotRect);
				}
				
				 module.hasSelection = false;
				 module.toolbar.hide();
			}
		}
	}
}
