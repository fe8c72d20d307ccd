package com.ralderia.view.customtoolbar;

import android.view.View;

/**
 * The empty bar's "add tools" area opens the tool list.
 */
class AddLayoutClickListener implements View.OnClickListener {
    final CustomToolbarController owner;

    AddLayoutClickListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDialog();
    }
}
