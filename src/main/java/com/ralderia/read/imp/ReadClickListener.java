package com.ralderia.read.imp;

import android.view.View;

/**
 * The read button shows the view bar (page layout, colour, brightness ...), or hides it.
 */
class ReadClickListener implements View.OnClickListener {
    final ReadMainFrame owner;

    ReadClickListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.viewBarDialog.isShowing()) {
            owner.dismissViewBar();
        } else {
            owner.showViewBar();
        }
    }
}
