package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * The "no ads" label on a promoted row: offers the membership that hides them.
 */
class AdVipAction extends PositionedTag {
    final int adPosition;

    AdVipAction(FileListAdapter adapter, View view, int position, int adPosition) {
        super(adapter, view, position);
        this.adPosition = adPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.showAdVipDialog();
    }
}
