/*
 * Handles the delete action in a file's bottom sheet.
 */
package com.calrilin.cloud.view;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.calrilin.cloud.entity.CloudFileBean;

import java.util.ArrayList;
import java.util.List;

class CloudFileSingleSelectClickListener implements View.OnClickListener {
    final CloudDocView owner;
    final BottomSheetDialog dialog;
    final CloudFileBean bean;

    CloudFileSingleSelectClickListener(CloudDocView docView, BottomSheetDialog sheet, CloudFileBean fileBean) {
        owner = docView;
        dialog = sheet;
        bean = fileBean;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed, and the single file is wrapped in a new list so the same delete
        // dialog used for a batch selection can be reused.
        dialog.dismiss();
        List<CloudFileBean> list = new ArrayList<>();
        list.add(bean);
        owner.showDeleteDialog(list);
    }
}
