/*
 * Shows the action sheet for the file at the reported row.
 */
package com.calrilin.cloud.view;

import android.view.View;

class CloudItemLongClickListener implements CloudFileAdapter.MoreClickListener {
    final CloudDocView owner;

    CloudItemLongClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onMoreClick(View view, int position) {
        // Any exception, such as a position past the end of the list, is printed instead of
        // crashing the app.
        try {
            owner.showFileActionSheet(owner.adapter.getFiles().get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
