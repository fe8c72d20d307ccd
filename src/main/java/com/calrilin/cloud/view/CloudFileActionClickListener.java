/*
 * Handles the rename action in a file's bottom sheet.
 */
package com.calrilin.cloud.view;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.calrilin.cloud.entity.CloudFileBean;

class CloudFileActionClickListener implements View.OnClickListener {
    final CloudDocView owner;
    final BottomSheetDialog dialog;
    final CloudFileBean bean;

    CloudFileActionClickListener(CloudDocView docView, BottomSheetDialog sheet, CloudFileBean fileBean) {
        owner = docView;
        dialog = sheet;
        bean = fileBean;
    }

    @Override
    public void onClick(View v) {
        // The sheet is cancelled before the rename dialog opens, so the two are not shown
        // together. The file was captured when the sheet was built.
        dialog.cancel();
        owner.showRenameDialog(bean);
    }
}
