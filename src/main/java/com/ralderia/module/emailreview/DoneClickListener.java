/*
 * Leaves edit mode: shows Edit, hides Done and Delete, clears editMode and drops the list's row
 * views so they are rebuilt without checkboxes. The selection itself is emptied later, when edit
 * mode is entered again.
 */
package com.ralderia.module.emailreview;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment activity;

    DoneClickListener(Setting_TrackerListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.doneView.setVisibility(View.GONE);
        this.activity.deleteView.setVisibility(View.GONE);
        this.activity.editView.setVisibility(View.VISIBLE);
        this.activity.editMode = false;
        this.activity.listView.removeAllViewsInLayout();
        this.activity.adapter.notifyDataSetChanged();
    }
}
