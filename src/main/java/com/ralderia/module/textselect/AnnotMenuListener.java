/*
 * Dispatches taps on the long-press annotation menu of the text select tool by menu index. Note
 * and pencil first go through a permission request, and the annotation is created later in that
 * request's callback. Signature activates the fill-and-sign module. Text and image first pass a
 * login check. Any other index is looked up among the tool's registered callbacks. Most branches
 * reset the tool's annotating flag, toolbar and touch point so the menu does not stay on screen.
 */
package com.ralderia.module.textselect;

import android.graphics.PointF;

import com.calrilin.PrefsManager;
import com.ralderia.annot.fillsign.FillAndSignTool;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.view.propertybar.PropertyBarController;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class AnnotMenuListener
		implements
		PropertyBarController.IndexCallback {
	/**
	 * The owning tool, whose page index, page point, toolbar and callback list are read and reset
	 * by every branch.
	 */
	final TextSelectTool module;

	AnnotMenuListener(TextSelectTool p) {
		module = p;
	}

	@Override
	public void onSelect(int index) {
		// The page view is resolved once; if the page is not laid out and this is null, the tap is
		// ignored and no tool state is reset.
		final PageView tpage = module.docView.getPageView(module.pageIndex);
		if (tpage == null)
			return;
		// 11: note, 13: pencil
		if (index == 11 || index == 13) {
			DisplayUtil.requestPermission(module.readManager.getMainFrame().getActivity(), 
									module.readManager.getDocView().getDocument(), new FileChooseCallback(this, index));
			module.isAnnotating = false;
			module.toolbar.hide();
			module.touchPoint = null;
		// 12: add signature
		} else if (index == 12) {
			UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_LongPressMenu_Click_AddSignature");
			module.isAnnotating = false;
			module.toolbar.hide();
			module.touchPoint = null;
			PointF point2 = new PointF(module.pagePoint.x, module.pagePoint.y);
			if (module.docView.getPageView(module.pageIndex) != null)
				module.docView.getPageView(module.pageIndex).convertPdfPtToPageViewPt(point2);
			// The module is fetched by name, and the null check lets this branch finish quietly
			// when no such module is registered.
			FillAndSignTool textReplaceModule = (FillAndSignTool) AppContext.getInstance().getModuleByName("FillAndSign");
			if(textReplaceModule!=null){
				textReplaceModule.activateSignButton();
			}

		// 30: add text, 29: add image
		} else if (index==30||index==29){
			if(index==30){
				UmengAnalytics.getInstance().onEvent("New_DocumentReadingEVENT_READ_VIEW_BUTTONPage_Longpressmenu_click_addtext");
			}else if(index==29)
				UmengAnalytics.getInstance().onEvent("New_documentreadingpage_longpressmenu_click_addimage");
			// Text and image are only inserted in VipCheckCallback after login succeeds, so the
			// annotating flag, toolbar and touch point are not reset here.
			PrefsManager.getInstance().checkLogin(AppContext.getInstance().getMainActivity(),
					new VipCheckCallback(this,index));

		}else {
			boolean found = false;
			
			// The first registered callback whose menu id matches wins. Its handler gets the page
			// point converted from PDF coordinates to page view coordinates.
			for (int i = 0; i < module.callbacks.size(); i++) {
				if (index == module.callbacks.get(i).menuId) {
					PointF point2 = new PointF(module.pagePoint.x, module.pagePoint.y);
					if (module.docView.getPageView(module.pageIndex) != null)
						module.docView.getPageView(module.pageIndex).convertPdfPtToPageViewPt(point2);
					module.callbacks.get(i).handler.onItemClick(index, tpage, point2);
					found = true;
					break;
				}
			}
			
			// An index with no matching callback leaves the toolbar shown and the tool state
			// untouched.
			if (found) {
				module.isAnnotating = false;
				module.toolbar.hide();
				module.touchPoint = null;
			}
		}
	}
}
