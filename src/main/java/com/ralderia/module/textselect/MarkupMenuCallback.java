/*
 * Runs once the permission request started by PropertyBarMenuListener finishes, and turns the
 * chosen menu index into an action on the current selection. Indices 7 to 10 fetch the page
 * asynchronously, each with its own callback, which builds and adds the matching markup
 * annotation. Any other index is routed to the tool's registered callbacks. Every path clears the
 * selection flag and hides the toolbar.
 */
package com.ralderia.module.textselect;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class MarkupMenuCallback
		implements
		DisplayUtil.Callback {
	final PropertyBarMenuListener parent;
	final int menuId;
	/**
	 * The page view captured when the menu was tapped; it is passed on to registered handlers.
	 */
	final PageView textSelection;

	MarkupMenuCallback(PropertyBarMenuListener p, final int index,final PageView tpage) {
		parent = p;
		menuId = index;
		textSelection = tpage;
	}

	@Override
	public void onResult(String psw) {
		// 7: highlight, 8: underline, 9: strikeout, 10: squiggly
		if (menuId == 7) {
			UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_LongPressMenu_Click_Highlight");
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_highlight");
			parent.module.docView.getDocument().getPage(parent.module.pageIndex, new HighlightAnnotCallback(this));
			// The flag is cleared right away, but the annotation is added only when the page
			// arrives. The annotation getters still read the tool's selection object at that later
			// time.
			parent.module.hasSelection = false;
			parent.module.toolbar.hide();
		} else if (menuId == 8) {
			UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_LongPressMenu_Click_Underline");
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_underline");
			parent.module.docView.getDocument().getPage(parent.module.pageIndex, new UnderlineAnnotCallback(this));
			parent.module.hasSelection = false;
			parent.module.toolbar.hide();
		} else if (menuId == 9) {
			UmengAnalytics.getInstance().onEvent("New_Documentreadingpage_Longpressmenu_click_strikethrough");
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_strikethrough");
			parent.module.docView.getDocument().getPage(parent.module.pageIndex, new StrikeOutAnnotCallback(this));
			parent.module.hasSelection = false;
			parent.module.toolbar.hide();
		} else if (menuId == 10) {
			UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_LongPressMenu_Click_Curve");
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_curve");
			parent.module.docView.getDocument().getPage(parent.module.pageIndex, new SquigglyAnnotCallback(this));
			parent.module.hasSelection = false;
			parent.module.toolbar.hide();
		} else {
			for (int i = 0; i < parent.module.callbacks.size(); i++) {
				if (menuId == parent.module.callbacks.get(i).menuId) {
					// With a page point, the handler gets that point in page view coordinates and
					// the selection is kept. Without one, the anchor is the bottom-right corner of
					// the selection box, and the selection is cleared and repainted afterwards.
					if (parent.module.pagePoint != null) {
						PointF point2 = new PointF(parent.module.pagePoint.x, parent.module.pagePoint.y);
						if (parent.module.docView.getPageView(parent.module.pageIndex) != null)
							parent.module.docView.getPageView(parent.module.pageIndex).convertPdfPtToPageViewPt(point2);
						parent.module.callbacks.get(i).handler.onItemClick(menuId, textSelection, point2);
						parent.module.isAnnotating = false;
						parent.module.toolbar.hide();
						parent.module.touchPoint = null;
					} else {
						// Example: a selection box with right 300 and bottom 500 gives point2 as
						// (300, 500) in PDF units, before it is converted to page view
						// coordinates.
						RectF rect = parent.module.textSelection.getBBox();
						PointF point2 = new PointF(rect.right, rect.bottom);
						if (parent.module.docView.getPageView(parent.module.pageIndex) != null)
							parent.module.docView.getPageView(parent.module.pageIndex).convertPdfPtToPageViewPt(point2);
						parent.module.callbacks.get(i).handler.onItemClick(menuId, textSelection, point2);

						// A fresh copy of the box, taken before the selection is cleared, marks
						// the area to repaint. It is merged with the view rect and grown for the
						// handles.
						rect = new RectF(parent.module.textSelection.getBBox());
						parent.module.textSelection.clear();
						parent.module.selectRect.setEmpty();
						if (parent.module.docView.getPageView(parent.module.pageIndex) != null) {
							parent.module.docView.getPageView(parent.module.pageIndex).convertPdfRectToPageViewRect(rect);
							rect = parent.module.mergeRects(rect, parent.module.viewRect);

							Rect annotRect = new Rect();
							rect.roundOut(annotRect);
							parent.module.inflateForHandles(annotRect);
							parent.module.docView.getPageView(parent.module.pageIndex).refresh(annotRect);
						}

						parent.module.hasSelection = false;
						parent.module.toolbar.hide();
					}
					break;
				}
			}

			// This runs even when no registered callback matched the index, so the toolbar is
			// hidden either way.
			parent.module.hasSelection = false;
			parent.module.toolbar.hide();
		}
	}
}
