/*
 * After a successful result, grows the handler's dirty rectangle, saves it as the annotation's new
 * PDF rectangle, repaints that area, and moves or shows the property bar there; a failed result
 * does nothing.
 */
package com.ralderia.annot.multimedia;

import android.graphics.RectF;

import com.ralderia.annot.circle.CircleLog;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.iab.IapCallback;

class RectRefreshCallback implements IapCallback {
	final MultimediaAnnotHandler owner;
	final PageView pageView;
	final DM_Annot annot;

	RectRefreshCallback(MultimediaAnnotHandler owner, PageView pageView, DM_Annot annot) {
		this.owner = owner;
		this.pageView = pageView;
		this.annot = annot;
	}

	@Override
	public void onResult(boolean succeed) {
		if (succeed == true) {
			RectF viewRect = new RectF(owner.dirtyRect.left, owner.dirtyRect.top,
					owner.dirtyRect.right, owner.dirtyRect.bottom);
			// A negative inset enlarges each side by half a PDF unit in view pixels; if one unit
			// is 2 pixels, each side moves out by 1.
			viewRect.inset(-(pageView.convertPdfSizeToPageViewSize(1f) / 2),
					-(pageView.convertPdfSizeToPageViewSize(1f) / 2));

			DM_RectF pdfRect = new DM_RectF();
			CircleLog.log("--viewDrawBox",
					"left : " + viewRect.left + ",top:" + viewRect.top + ",right: "
							+ viewRect.right + ",bottom: " + viewRect.bottom);

			pageView.convertPageViewRectToPdfRect(viewRect);

			pdfRect.left = viewRect.left;
			pdfRect.right = viewRect.right;
			pdfRect.top = viewRect.top;
			pdfRect.bottom = viewRect.bottom;

			owner.modifyAnnot(annot, pdfRect, false, null, false);
			// Converted back to view space for the invalidation and the property bar.
			pageView.convertPdfRectToPageViewRect(viewRect);
			owner.docManager.getDocView().invalidatePageRect(pageView.getPageIndex(), viewRect);
			if (owner.propertyBar.isShowing()) {
				owner.propertyBar.updateRect(viewRect);
			} else {
				owner.propertyBar.showAt(viewRect);
			}

		}
	}
}
