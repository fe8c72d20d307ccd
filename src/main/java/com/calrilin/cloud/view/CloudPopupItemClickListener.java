/*
 * Handles a choice in the cloud view's more popup, which is closed before the action runs.
 */
package com.calrilin.cloud.view;

import android.view.View;
import android.widget.AdapterView;

class CloudPopupItemClickListener implements AdapterView.OnItemClickListener {
    final CloudDocView owner;

    CloudPopupItemClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.morePopup.dismiss();
        // 根据 item ID 处理点击事件
        if (id == 2131755433L) {
            owner.showUploadDialog();
        } else if (id == 2131756421L) {
            owner.showCreateFolderDialog();
        } else if (id == 2131755856L) {
            // The toggle enters edit mode from normal mode and leaves edit mode from any other
            // mode.
            if (owner.adapter.mode == owner.adapter.normalMode) {
                owner.enterEditMode();
            } else {
                owner.exitEditMode();
            }
        }
    }
}
