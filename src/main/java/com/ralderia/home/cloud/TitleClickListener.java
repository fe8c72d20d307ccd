package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The cloud item of the reader's tab bar opens the cloud drives in a dialog over the document,
 * to browse them and open files.
 */
class TitleClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    TitleClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        if (owner.activity != null) {
            owner.showCloudDialog(owner.activity, true, null);
        }
    }
}
