/*
 * Opens the file at one index of a task dialog's path list. A missing file shows a toast saying it
 * was deleted and leaves the dialog open. Names ending in ".pdf" open in the reader; anything else
 * goes to MediaUtil.openFile. After either open, the task dialog closes.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.calrilin.config.AppConstants;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.MediaUtil;

import java.io.File;
import java.util.List;

class OpenFileClickListener implements View.OnClickListener {
    final CloudDocView docView;
    final List paths;
    final int position;

    OpenFileClickListener(CloudDocView docView, List paths, int position) {
        this.docView = docView;
        this.paths = paths;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The list is raw, so each entry must be a String or this cast throws. position is fixed
        // when the listener is created.
        String path = (String) paths.get(position);

        File file = new File(path);
        if (!file.exists()) {
            AppContext.getInstance().getMainActivity().showToast("文件已被删除");
            return;
        }

        // The check is case-sensitive, so "a.PDF" takes the MediaUtil branch.
        if (path.endsWith(".pdf")) {
            // Open PDF
            AppContext.getInstance().getReaderContext().openDocumentByPath(path);
        } else {
            MediaUtil.openFile(AppContext.getInstance().getMainActivity(), path, AppConstants.OPEN_FILE_TYPE);
        }
        docView.taskDialog.dismiss();
    }
}
