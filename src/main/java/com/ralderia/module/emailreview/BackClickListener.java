/*
 * Closes the tracker list screen when its back control is clicked, by finishing the activity.
 */
package com.ralderia.module.emailreview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment activity;

    BackClickListener(Setting_TrackerListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
