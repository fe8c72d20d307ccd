package com.calrilin.cloud.view;

import android.view.View;

/**
 * A click opens the task list and changes no view mode.
 */
class CloudViewModeClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudViewModeClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        owner.showTaskList();
    }
}
