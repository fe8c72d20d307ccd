package com.calrilin.tools.dialog;

import android.view.View;

/** The close icon of the visitor dialog. */
class CloseClickListener implements View.OnClickListener {
    final VisitorDialog dialog;

    CloseClickListener(VisitorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
