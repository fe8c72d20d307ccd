/*
 * Handles a choice from an annotation's context menu: copying its contents to the clipboard,
 * starting an edit, showing the property bar for color, opacity and icon type, or exporting the
 * attachment. The index given to onSelect picks the action; values other than 1, 2, 3 and 6 do
 * nothing.
 */
package com.ralderia.annot.fileattachment;

import android.content.Context;
import android.graphics.RectF;
import android.text.ClipboardManager;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.propertybar.PropertyBarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class AttachmentMenuCallback implements PropertyBarController.IndexCallback {
	final FileAttachmentAnnotHandler panel;
	final DM_Annot annot;
	final DM_Document document;
	
	AttachmentMenuCallback(FileAttachmentAnnotHandler panel, DM_Annot annot, DM_Document document) {
		this.panel = panel;
		this.annot = annot;
		this.document = document;
	}

	@Override
	public void onSelect(int which) {
		if (which == 1) {
			// copy the annotation contents to the clipboard
			ClipboardManager cm = (ClipboardManager) panel.context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(annot.getContents());
			DisplayUtil.showCopiedTip();
			document.setCurrentAnnot(null, true);
		} else if (which == 2) {
			panel.beginEditAttachment(annot);
		} else if (which == 6) {
			// show the property bar for the annotation
			panel.propertyBarImpl.hide();
			panel.propertyBarVisible = true;
			
			// arraycopy copies colorValues.length entries, so fillColors must hold at least that
			// many or an IndexOutOfBoundsException is thrown.
			System.arraycopy(PropertyBarActions.fillColors, 0, panel.colorValues, 0, panel.colorValues.length);
			panel.propertyBar.setColors(panel.colorValues);
			
			panel.propertyBar.setPropertyString(1L, AnnotUtil.colorToString(annot.getColor()));
			panel.propertyBar.setPropertyInt(2L, AnnotUtil.opacity255To100(annot.getOpacity()));
			panel.propertyBar.selectObject(3L);
			panel.propertyBar.setPropertyListener(panel.propertyListener);
			
			// The cast requires the annotation to be a FAT_Annot, otherwise a ClassCastException
			// is thrown here.
			panel.contentListener.setSelectedPosition(((FAT_Annot)annot).getIconType());
			panel.attachmentList.setAdapter(panel.contentListener);
			
			panel.propertyBar.setFontProperties("", AppResource.getString("", R.string.pb_type_tab), R.drawable._70000_prop_tab_icon, 1, true);
			panel.propertyBar.showAtView(268435456L, panel.listContainer, 1, 0);
			
			// The box goes from PDF to page-view to display coordinates to place the bar; when no
			// page view exists, the unconverted PDF rectangle is passed to showRect.
			RectF rectF = annot.getBBox().toRectF();
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
			if (pageView != null) {
				pageView.convertPdfRectToPageViewRect(rectF);
				AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), rectF);
			}
			
			panel.propertyBar.showRect(rectF, false);
		} else if (which == 3) {
			// Export receives the annot captured at construction, so clearing the current
			// annotation first does not change what gets exported.
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
			panel.exportAttachment(annot, null);
		}
	}
}
