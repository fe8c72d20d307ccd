/*
 * Starts authentication from the main activity when its view is tapped, passing a callback that
 * refreshes the owning cloud view once authentication succeeds.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.calrilin.PrefsManager;
import com.ralderia.app.AppContext;

class CloudAuthClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudAuthClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View view) {
        PrefsManager.getInstance().authenticate(AppContext.getInstance().getMainActivity(), new CloudAuthCallback(this));
    }
}
