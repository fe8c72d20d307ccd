/*
 * Handles the read-aloud submenu. It snapshots the current selection into a text rect, clears and
 * repaints the selection, and then hands the snapshot to the TTS module. The snapshot is taken
 * first because clearing the selection removes the text and boxes it needs.
 */
package com.ralderia.module.textselect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.tts.TtsModule;
import com.ralderia.view.propertybar.PropertyBarController;

class TtsSpeakListener
		implements
		PropertyBarController.IndexCallback {
	final PageView textSelection;
	final PropertyBarMenuListener parent;

	TtsSpeakListener(PropertyBarMenuListener p,PageView m) {
		parent = p;
		textSelection = m;
	}

	@Override
	public void onSelect(int index) {
		parent.module.toolbar.hide();
		// The snapshot holds the selected text, the bounding box and the individual selection
		// boxes, all gathered before the selection is cleared.
		com.ralderia.doc.model.DM_TextPage.TextRect ti = new com.ralderia.doc.model.DM_TextPage.TextRect();
		ti.text = parent.module.textSelection.getText(textSelection.getPage());
		RectF rect = new RectF(parent.module.textSelection.getBBox());
		ti.set(rect);
		// The list is cleared before the boxes are added, so only the current selection's boxes
		// are kept.
		ti.rects.clear();
		ti.rects.addAll(parent.module.textSelection.getRects());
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
		
		// The module is looked up by name. If it is missing or not a TtsModule, or the text is
		// empty, nothing is played, although the selection has already been cleared.
		AppModule	tts = AppContext.getInstance().getModuleByName("Foxit_TTS");
		// 39: speak selection, 40: speak from selection on the page
		if(index==39){
			if(tts instanceof TtsModule){
				if(!StringUtil2.isEmpty((CharSequence) ti.text))
					((TtsModule)tts).playRect(ti);
			}
		}else if(index==40){
			if(tts instanceof TtsModule){
				if(!StringUtil2.isEmpty((CharSequence) ti.text))
					((TtsModule)tts).playRectOnPage(ti);
			}
		}
	}
}
