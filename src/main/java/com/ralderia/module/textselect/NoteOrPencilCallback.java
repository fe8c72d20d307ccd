/*
 * Receives the page fetched after the note or pencil permission request and acts on the menu id
 * stored in FileChooseCallback. For a note, it adds a NoteAnnot at the long-press point on that
 * page. For the pencil, it switches the reader to the ink tool.
 */
package com.ralderia.module.textselect;

import android.graphics.PointF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.model.DM_Page;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class NoteOrPencilCallback
		extends SimpleCallback<DM_Page, Void, Void> {
	final FileChooseCallback parent;

	NoteOrPencilCallback(FileChooseCallback p) {
		parent = p;
	}

	@Override
	public void onResult(boolean result, final DM_Page dmpage, Void p1, Void p2) {
		if(parent.menuId==11){
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_longpressmenu_click_note");
			// The point is kept in PDF page coordinates, unlike the registered-handler paths,
			// which convert it to page view coordinates.
			PointF point2 = new PointF(parent.parent.module.pagePoint.x, parent.parent.module.pagePoint.y);
			NoteAnnot annot = new NoteAnnot(point2,parent.parent.module.pageIndex);
			dmpage.addAnnot(annot, true, false, parent.parent.module.eventListener, null);

		}else if(parent.menuId==13){
			UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_LongPressMenu_Click_Pencil");
			// The ink tool is fetched from the tool manager by name, and made the active tool only
			// after the reader state has been set.
			DocSelection inkTool = AppContext.getInstance().getReaderContext().getToolManager()
					.getTool("InkToolHandler");
			AppContext.getInstance().getReaderContext().setState(4);
			AppContext.getInstance().getReaderContext().getToolManager()
					.setActiveTool(inkTool);
		}
	}
}
