/*
 * Applies a finished modify event to its annotation and repaints the change. It finds the
 * annotation on the page by the name in the event's undo item, copies that item's properties into
 * it, reports the change to the page and marks the document modified. Nothing happens when the
 * event failed.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.annot.AnnotGeometry;

/**
 * 修改事件完成后的回调函数
 */
class ModifyRedoCallback implements DM_Event.EventListener
{
	final PLG_ModifyUndoItem item;

	ModifyRedoCallback(PLG_ModifyUndoItem _item)
	{
		super();
		item = _item;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page)
	{
		if (success) {
			// 从DM_UndoItem对象中得到当前批注对象
			PLG_Annot annot = (PLG_Annot) (page.getAnnot(event.mUndoItem.mNM));
			// The old box and width are read from the undo item before its values are applied, and
			// they mark where the shape was drawn before.
			RectF oldScreenBBox = event.mUndoItem.mOldBBox.toRectF();
			float oldScreenWidth = event.mUndoItem.mOldLineWidth;

			// 将DM_UndoItem对象中的属性设置到批注对象中
			annot.setProperties(event.mUndoItem, false);

			annot.getPage().javaAnnotModified(annot, null);

			// set doc modified flag
			AppContext.getInstance().getReaderContext()
					.getDocView().getDocument().setModified(true);

			// 取得批注所在页面的pageView
			final PageView pageView = AppContext.getInstance().getReaderContext()
					.getDocView().getPageView(item.mPageIndex);

			if (pageView != null) {
				// 刷新旧区域和新区域
				RectF screenRect = new RectF(oldScreenBBox);
				pageView.convertPdfRectToPageViewRect(screenRect);
				// The old PDF box, now in view coordinates, is grown by the old stroke width in
				// view pixels. Its union with the annotation's new view rectangle is rounded out
				// and refreshed, so both the previous and the new drawing are repainted.
				RectF rect1 = AnnotGeometry.expandRect(pageView,
						screenRect, pageView.convertPdfSizeToPageViewSize(oldScreenWidth));
				RectF rect2 = AnnotGeometry.getAnnotViewRect(pageView, annot);
				rect2.union(rect1);
				Rect r = new Rect();
				rect2.roundOut(r);
				pageView.refresh(r, true, false, null);
			}// if pageview
		}// if sucess
	}
}
