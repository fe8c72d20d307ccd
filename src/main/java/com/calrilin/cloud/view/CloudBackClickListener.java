/*
 * Steps the cloud view up one folder using fileList, its stack of opened folders.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.calrilin.cloud.entity.CloudFileBean;

class CloudBackClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudBackClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        // With no folder open there is nothing to go back from.
        if (owner.fileList.size() <= 0) {
            return;
        }
        // With one folder open, its parent is the root, so the root list is reloaded as a refresh.
        // With [A, B] open, A is reloaded going backward.
        if (owner.fileList.size() == 1) {
            owner.loadCloudFiles(true);
        } else {
            CloudFileBean bean = owner.fileList.get(owner.fileList.size() - 2);
            owner.loadFileFolder(bean, false);
        }
    }
}
