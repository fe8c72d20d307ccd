package com.calrilin.cloud.view;

import android.view.View;

/**
 * A click only leaves edit mode through exitEditMode.
 */
class CloudHomeClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudHomeClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        owner.exitEditMode();
    }
}
