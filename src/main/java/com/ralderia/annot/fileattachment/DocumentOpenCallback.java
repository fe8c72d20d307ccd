/*
 * Shows an opened document inside the handler's attachment viewer: it binds the document to
 * docView with a fresh view state, switches the reader into state 1, places the view in the
 * content area and marks the viewer showing. A failed open only shows a toast.
 */
package com.ralderia.annot.fileattachment;

import android.view.View;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.Document;
import com.ralderia.doc.DocView;
import com.ralderia.doc.state.DocViewState;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.func.PageNumberJumpModule;

class DocumentOpenCallback extends SimpleCallback<DM_Document, Integer, Integer> {
	final FileAttachmentAnnotHandler panel;
	final Document docInfo;
	final DocView docView;
	
	DocumentOpenCallback(FileAttachmentAnnotHandler panel, Document docInfo, DocView docView) {
		this.panel = panel;
		this.docInfo = docInfo;
		this.docView = docView;
	}

	@Override
	public void onResult(boolean success, DM_Document document, Integer datum2, Integer datum3) {
		if (success) {
			PageNumberJumpModule module = (PageNumberJumpModule) AppContext.getInstance().getModuleByName("PageNumberJump");
			module.setVisible(false);
			
			AppContext.getInstance().getReaderContext().showTitle("attachment_title");
			// The title is the path after its last slash, so "/files/report.pdf" gives
			// "report.pdf".
			String fromTitle = docInfo.filePath.substring(docInfo.filePath.lastIndexOf('/') + 1);
			
			docView.setDocument(document, new DocViewState());
			
			panel.document = document;
			
			// The previous reader state is saved before setState overwrites it.
			panel.savedState = panel.readerContext.getState();
			panel.readerContext.setState(1);
			
			panel.titleView.setText(fromTitle);
			// Old children are removed first, because an Android view that already has a parent
			// cannot be added again.
			panel.contentLayout.removeAllViews();
			panel.contentLayout.addView(docView.getRootLayout());
			panel.rootView.setVisibility(View.VISIBLE);

			panel.isShowing = true;
		} else {
			Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.rv_document_open_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
