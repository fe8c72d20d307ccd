/*
 * Handles a tap on a list row. Rapid repeat taps are ignored. In edit mode the tap toggles the
 * row's selection through the holder stored on the row view; otherwise it opens the row's reviewer
 * info.
 */
package com.ralderia.module.emailreview;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.util.StringUtil2;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Setting_TrackerListFragment activity;

    ItemClickListener(Setting_TrackerListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View ly, int pos, long id) {
        if (StringUtil2.isFastDoubleClick()) {
            return;
        }
        if (this.activity.editMode) {
            Setting_TrackerListFragment.ItemViewHolder vHold = (Setting_TrackerListFragment.ItemViewHolder) ly.getTag();
            this.activity.adapter.toggleSelection(vHold, pos);
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.openDocInfo(pos);
        }
    }
}
