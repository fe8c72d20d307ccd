package com.calrilin.cloud.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CloudDocView docView;

    DismissClickListener(CloudDocView docView) {
        this.docView = docView;
    }

    /**
     * Closes the task dialog only; nothing is reloaded.
     */
    @Override
    public void onClick(View v) {
        docView.taskDialog.dismiss();
    }
}
