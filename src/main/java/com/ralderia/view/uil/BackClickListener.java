package com.ralderia.view.uil;

import android.app.Activity;
import android.view.View;

/**
 * The back button of an album screen closes it.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
