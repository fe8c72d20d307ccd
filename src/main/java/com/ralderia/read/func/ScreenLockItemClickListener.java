/*
 * Handles a tap in the screen orientation dialog's list. If the chosen row differs from the
 * current orientation mode, it applies the row, saves the matching screen_lock value, logs an
 * event and closes the dialog. Tapping the row of the current mode does nothing and leaves the
 * dialog open.
 */
package com.ralderia.read.func;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;
import com.ralderia.statistic.StatisticManager;

class ScreenLockItemClickListener implements AdapterView.OnItemClickListener {
    final ScreenLockItemListener host;
    final ScreenOrientationDialog pageView;

    ScreenLockItemClickListener(ScreenLockItemListener host1, ScreenOrientationDialog pageView1) {
        super();
        host = host1;
        pageView = pageView1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The orientation is set from the row position itself, while the saved value is mapped
        // separately below.
        if (pos != host.owner.getOrientationMode()) {
        host.owner.setOrientation(pos);
        // Row numbers and saved values run in reverse: row 0 saves 2 with the landscape event, row
        // 1 saves 1 with the portrait event, and any other row saves 0 with the auto event. 0 is
        // also the default that ScreenLockInitTask reads.
        if (pos == 0) {
            AppContext.getInstance().getSettings().putInt(AppConstants.SETTINGS_NAME, "screen_lock", 2);
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_ScreenLock_LANDSCAPE");
        } else if (pos == 1) {
            AppContext.getInstance().getSettings().putInt(AppConstants.SETTINGS_NAME, "screen_lock", 1);
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_ScreenLock_PROTRAIT");
        } else {
            AppContext.getInstance().getSettings().putInt(AppConstants.SETTINGS_NAME, "screen_lock", 0);
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_ScreenLock_AUTO");
        }

        // The dialog is closed only on this changed-mode path.
        pageView.close();
    }
    }

}
