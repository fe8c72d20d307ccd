package com.ralderia.home.cloud;

import android.app.Activity;

import com.ralderia.app.event.DocEventListener;

/**
 * When the program goes to the background the transfer list is stored, so transfers can go on
 * after a restart.
 */
class CloudLifecycleListener implements DocEventListener {
    final CloudModule owner;

    CloudLifecycleListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPause(Activity activity) {
        owner.saveTaskList();
    }
}
