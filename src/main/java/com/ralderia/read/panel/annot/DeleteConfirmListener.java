package com.ralderia.read.panel.annot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;

import java.util.ArrayList;

/**
 * The user confirmed deleting comments that others depend on: they are deleted one by one
 * behind a spinner.
 */
class DeleteConfirmListener implements View.OnClickListener {
    final AnnotPanel.AnnotController controller;
    final Activity activity;
    final ArrayList<AnnotItem> items;

    DeleteConfirmListener(AnnotPanel.AnnotController controller, Activity activity, ArrayList<AnnotItem> items) {
        this.controller = controller;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        controller.deleteDialog.dismiss();
        controller.progressDialog = new ProgressDialog(activity);
        controller.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        controller.progressDialog.setCancelable(false);
        controller.progressDialog.setMessage(activity.getString(R.string.rv_panel_annot_deleting));
        controller.progressDialog.show();
        controller.items.clear();
        controller.items.addAll(items);
        controller.deleteNext();
    }
}
