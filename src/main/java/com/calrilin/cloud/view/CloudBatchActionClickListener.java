/*
 * Opens the delete confirmation for all files currently selected in the adapter when its button is
 * tapped.
 */
package com.calrilin.cloud.view;

import android.view.View;

class CloudBatchActionClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudBatchActionClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        owner.showDeleteDialog(owner.adapter.getSelectedFiles());
    }
}
