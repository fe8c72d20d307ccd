/*
 * Handles a choice from the annotation's menu, and every choice first hides the property panel.
 * Index 3 deselects the annotation and shows its note view, index 2 deletes it, and index 6 opens
 * the property bar preset with its color, opacity and icon type. Any other index only hides the
 * panel.
 */
package com.ralderia.annot.text;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController.IndexCallback;

class TextPropertyListener implements IndexCallback {
	final TextAnnotHandler owner;
	final DM_Annot annot;
	
	TextPropertyListener(TextAnnotHandler handler, DM_Annot p) {
		this.owner = handler;
		this.annot = p;
	}
	
	@Override
	public void onSelect(int index) {
		owner.propertyPanel.hide();
		if (index == 3) {
			owner.readerContext.getDocView().getDocument().setCurrentAnnot(null, true);
			AnnotNoteView.show(annot);
		} else if (index == 2) {
			PageView pv = owner.readerContext.getDocView().getPageView(annot.getPage().getPageIndex());
			owner.deleteAnnot(pv, annot, true, false, null, null);
		} else if (index == 6) {
			owner.propertyBarShowing = true;
			owner.needsRefresh = true;
			
			// The preset fill colors are copied into a new array before they are handed to the
			// property bar.
			int[] colors = new int[PropertyBarActions.fillColors.length];
			System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
			owner.propertyBar.setColors(colors);
			// Keys 1, 2 and 64 set here add up to 67, the value passed to selectObject below.
			owner.propertyBar.setPropertyInt(1L, AnnotUtil.convertColor(annot.getColor()));
			owner.propertyBar.setPropertyInt(2L, AnnotUtil.opacity255To100(annot.getOpacity()));
			owner.propertyBar.setPropertyInt(64L, ((TA_Annot) annot).getIconType());
			
			owner.propertyBar.setPropertyListener(owner.host);
			owner.propertyBar.setEnabled(false);
			// color | opacity | icon type
			owner.propertyBar.selectObject(67L);

			owner.propertyBar.showRect(owner.currentRect, false);
		}
	}
};
