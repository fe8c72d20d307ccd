/*
 * Opens reviewer info for the row position captured when the row view was bound, in edit mode as
 * well.
 */
package com.ralderia.module.emailreview;

import android.view.View;

class ItemGotoClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment.TrackerAdapter adapter;
    final int position;

    ItemGotoClickListener(Setting_TrackerListFragment.TrackerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.owner.openDocInfo(this.position);
    }
}
