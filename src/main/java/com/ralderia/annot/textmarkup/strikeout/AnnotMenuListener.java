package com.ralderia.annot.textmarkup.strikeout;

import android.content.ClipboardManager;
import android.content.Context;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

/**
 * Menu of a selected strikeout: 1 copies its text, 2 deletes it, 3 opens its note, 6 shows the
 * style bar.
 */
class AnnotMenuListener implements PropertyBarController.IndexCallback {
	final StrikeOutHandler handler;
	final DM_Annot annot;
	final DM_Document document;
	final PageView pageView;

	AnnotMenuListener(StrikeOutHandler handler, DM_Annot annot, DM_Document document, PageView pageView) {
		this.handler = handler;
		this.annot = annot;
		this.document = document;
		this.pageView = pageView;
	}

	@Override
	public void onSelect(int index) {
		handler.menuBar.hide();
		if (index == 1) {
			ClipboardManager cm = (ClipboardManager) handler.context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(annot.getContents());
			DisplayUtil.showCopiedTip();
			document.setCurrentAnnot(null, true);
		} else if (index == 2) {
			if (annot == document.getCurrentAnnot()) {
				handler.deleteAnnot(annot, true, true, null, null);
			}
		} else if (index == 3) {
			document.setCurrentAnnot(null, true);
			AnnotNoteView.show(annot);
		} else if (index == 6) {
			System.arraycopy(PropertyBarActions.fillColors, 0, handler.propertyValues, 0, handler.propertyValues.length);
			handler.propertyBar.setColors(handler.propertyValues);
			handler.propertyBar.setPropertyInt(1L, annot.getColor());
			handler.propertyBar.setPropertyInt(2L, AnnotUtil.opacity255To100(annot.getOpacity()));
			handler.propertyBar.selectObject(3L);
			handler.propertyBar.setPropertyListener(handler.propertyListener);
			handler.propertyBarShown = true;
			handler.propertyBar.showRect(handler.annotBBox, false);
		}
	}
}
