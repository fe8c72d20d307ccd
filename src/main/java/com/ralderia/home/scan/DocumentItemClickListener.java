/*
 * Opens a tapped document in the editor. If a delete control is open, the tap only redraws the
 * list to close it; otherwise the progress overlay is shown, an editing session starts loading the
 * document, and an OpenDocumentTask run through the thread manager waits for the load and then
 * opens the editor.
 */
package com.ralderia.home.scan;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppContext;
import com.ralderia.home.scan.camera.ScanEditFragment;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentSession;

class DocumentItemClickListener implements AdapterView.OnItemClickListener {
    final ScanPage page;

    DocumentItemClickListener(ScanPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (page.refreshPending) {
            page.documentAdapter.notifyDataSetChanged();
            page.refreshPending = false;
        } else {
            page.progressView.show(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), true);
            page.progressBackground.setVisibility(View.VISIBLE);
            ScanEditFragment.lastFileName = "HM_Photo2PDFModule";
            // The stored page count is the total the polling task waits for.
            int pageCount = DocumentManager.get().findDocument(page.documentNames.get(position)).getPageCount();
            final DocumentSession session = DocumentSession.createEditingSession();
            OpenDocumentTask task = new OpenDocumentTask(this, session, pageCount, position);
            // The task is attached before loading starts so it receives the finish or cancel
            // callback.
            session.setProgressListener(task);
            session.loadDocument(DocumentManager.get().findDocument(page.documentNames.get(position)));
            AppContext.getInstance().getThreadManager().execute(task);
        }
    }
}
