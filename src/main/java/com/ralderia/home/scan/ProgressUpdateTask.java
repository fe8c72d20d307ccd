/*
 * Posted to the UI thread on each polling round of OpenDocumentTask to show the loaded and
 * expected page counts in the progress text; nothing is set while no page has loaded.
 */
package com.ralderia.home.scan;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

class ProgressUpdateTask implements Runnable {
    final OpenDocumentTask task;

    ProgressUpdateTask(OpenDocumentTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.session.getPageCount() > 0) {
            task.itemClickListener.page.progressView.setMessage(AppContext.getInstance().getApplicationContext().getResources().
                    getString(R.string.photo2pdf_loading, task.session.getPageCount(), task.pageCount));
        }
    }
}
