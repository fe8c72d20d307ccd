/*
 * Deletes the checked rows when Delete is clicked, and does nothing when the selection is empty.
 * After startOcr removes the rows, a new adapter is attached so the list redraws from the
 * shortened trackers.
 */
package com.ralderia.module.emailreview;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment activity;

    DeleteClickListener(Setting_TrackerListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.selectedPositions.size() == 0) {
            return;
        }
        this.activity.startOcr();
        this.activity.adapter = this.activity.new TrackerAdapter();
        this.activity.listView.setAdapter(this.activity.adapter);
        this.activity.adapter.notifyDataSetChanged();
    }
}
