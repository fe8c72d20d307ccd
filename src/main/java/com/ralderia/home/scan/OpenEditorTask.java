/*
 * Final UI-thread step of opening a document: shows the last progress text, hides the progress
 * overlay and, unless the load was canceled, starts the edit activity with the loaded session and
 * the row's document name.
 */
package com.ralderia.home.scan;

import android.content.Intent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.home.scan.activity.EditPDFActivity;

class OpenEditorTask implements Runnable {
    final OpenDocumentTask task;

    OpenEditorTask(OpenDocumentTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The text is set only once at least one page has loaded.
        if (task.session.getPageCount() > 0) {
            task.itemClickListener.page.progressView.setMessage(AppContext.getInstance().getApplicationContext().getResources().
                    getString(R.string.photo2pdf_loading, task.session.getPageCount(), task.pageCount));
        }
        task.itemClickListener.page.progressView.hide();
        task.itemClickListener.page.progressBackground.setVisibility(View.INVISIBLE);
        // A failed load closes the progress without opening the editor.
        if (task.loadFailed) {
            return;
        }
        Intent intent = new Intent(AppContext.getInstance().getApplicationContext(), EditPDFActivity.class);
        intent.putExtra("com.pellenia.android.appframework.DocumentSession", task.session);
        // The name comes from documentNames at the tapped row, the same index whose document was
        // loaded.
        intent.putExtra("FILENAME", task.itemClickListener.page.documentNames.get(task.position));
        AppContext.getInstance().getReaderContext().getMainFrame().getActivity().startActivity(intent);
    }
}
