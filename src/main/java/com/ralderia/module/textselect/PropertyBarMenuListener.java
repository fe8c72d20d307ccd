/*
 * Handles the floating menu of the text selection. Copy puts the selected text on the clipboard
 * and clears the selection. Read aloud swaps the toolbar to the extra items, handled by
 * TtsSpeakListener. Translate and query open a popup with the selected text. Any other index goes
 * through a permission request to MarkupMenuCallback. The page view is resolved once and passed
 * along, and nothing happens if it is null.
 */
package com.ralderia.module.textselect;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.ClipboardManager;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.view.propertybar.PropertyBarController;
import com.ralderia.view.propertybar.imp.PopupMenu;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class PropertyBarMenuListener
		implements
		PropertyBarController.IndexCallback {
	final TextSelectTool module;

	PropertyBarMenuListener(TextSelectTool p) {
		module = p;
	}

	@Override
	public void onSelect(final int index) {
		final PageView tpage = module.docView.getPageView(module.pageIndex);
		if (tpage == null)
			return;
		// 1: copy text
		if (index == 1) {
			UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_LongPressMenu_Click_CopyText");
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_copy");
			// This uses the android.text ClipboardManager, whose setText takes plain text.
			ClipboardManager cmb = (ClipboardManager) module.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(module.textSelection.getText(tpage.getPage()));
			DisplayUtil.showCopiedTip();
			// The box is copied before the selection is cleared. That copy, merged with the view
			// rect and grown for the handles, becomes the area to repaint.
			RectF rect = new RectF(module.textSelection.getBBox());
			module.textSelection.clear();
			module.selectRect.setEmpty();
			if ( module.docView.getPageView( module.pageIndex) != null) {
				 module.docView.getPageView( module.pageIndex).convertPdfRectToPageViewRect(rect);
				rect = module.mergeRects(rect, module.viewRect);
				Rect annotRect = new Rect();
				rect.roundOut(annotRect);
				 module.inflateForHandles(annotRect);
				 module.docView.getPageView( module.pageIndex).refresh(annotRect);
			}

			 module.hasSelection = false;
			 module.toolbar.hide();
			// The history manager is told about the document once the copy is done.
			AppContext.getInstance().getHistoryManager().updateDocument(module.docView.getDocument());

			 module.hasSelection = false;
			 module.toolbar.hide();
		// 17: read aloud
		} else if (index == 17) {
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_longpressmenu_click_speak");
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_readaloud");
			// hasSelection stays true so the selection is still there when TtsSpeakListener reads
			// its text and boxes after an item is chosen.
			module.hasSelection = true;
			module.toolbar.setItems(module.extraItems);
			module.toolbar.setListener(new TtsSpeakListener(this,tpage));
			// The toolbar is hidden and then shown again at the touch rect, so it reappears with
			// the new items and listener.
			module.toolbar.hide();
			module.toolbar.showAt(module.touchRect);
		// 4: translate
		} else if (index == 4) {
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_translation");
			// The popup gets the text of the selection on the current page, and the selection
			// itself is left in place.
			PopupMenu.getInstance().show(1, module.textSelection.getText(tpage.getPage()), new TranslateCallback(this));

			module.toolbar.hide();
			module.toolbar.showAt(module.touchRect);
		// 32: query
		} else if (index == 32) {
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_textfloatingwindow_click_query");
			PopupMenu.getInstance().show(0, module.textSelection.getText(tpage.getPage()), new QueryCallback(this));

			module.toolbar.hide();
			module.toolbar.showAt(module.touchRect);
		}  else {
			DisplayUtil.requestPermission(module.readManager.getMainFrame().getActivity(),module.readManager.getDocView().getDocument(), new MarkupMenuCallback(this, index, tpage));
		}
	}
}
