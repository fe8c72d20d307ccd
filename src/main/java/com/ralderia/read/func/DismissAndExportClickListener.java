/*
 * Closes the add popup and opens a merge panel rooted at the app directory. Its result goes to
 * ExportCallback.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.util.FileUtils;
import com.ralderia.module.createpdf.MergePdfPanel;

class DismissAndExportClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    DismissAndExportClickListener(ThumbnailController outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.addPopupWindow.dismiss();
        new MergePdfPanel(FileUtils.getAppDirectory(), new ExportCallback(this)).show();
    }
}
