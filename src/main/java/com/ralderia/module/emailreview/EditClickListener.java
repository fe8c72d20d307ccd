/*
 * Enters edit mode only when the list has rows: Edit is swapped for Done and Delete, rows are
 * refreshed to show checkboxes, and any earlier selection is emptied. With no trackers the click
 * does nothing.
 */
package com.ralderia.module.emailreview;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment activity;

    EditClickListener(Setting_TrackerListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.trackers.size() == 0) {
            return;
        }
        this.activity.editView.setVisibility(View.GONE);
        this.activity.doneView.setVisibility(View.VISIBLE);
        this.activity.deleteView.setVisibility(View.VISIBLE);
        this.activity.editMode = true;
        this.activity.adapter.notifyDataSetChanged();
        this.activity.selectedPositions.clear();
    }
}
