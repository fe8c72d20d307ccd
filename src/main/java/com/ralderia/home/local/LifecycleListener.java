package com.ralderia.home.local;

import android.app.Activity;
import android.content.Intent;

import com.ralderia.app.event.AppLifecycleListener;

/**
 * Back from the membership page (request 62004, opened by openCreatePdf): a new member sees no
 * more advertising, so the list is loaded again.
 */
class LifecycleListener implements AppLifecycleListener {
    private static final int REQUEST_VIP = 62004;

    final LocalHomePage owner;

    LifecycleListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VIP) {
            owner.refreshAfterAdClose();
        }
    }
}
