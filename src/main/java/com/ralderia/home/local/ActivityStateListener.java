package com.ralderia.home.local;

import android.app.Activity;

import com.ralderia.app.event.AppLifecycleListener;

/**
 * Each time the program comes to the front the user's member information is brought up to date.
 */
class ActivityStateListener implements AppLifecycleListener {
    final LocalHomePage owner;

    ActivityStateListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onResume(Activity activity) {
        owner.syncUserInfo();
    }
}
