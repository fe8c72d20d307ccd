package com.ralderia.view.customtoolbar;

import android.content.DialogInterface;

/**
 * When the tool list closes, the tool settings are kept and the bar shows the chosen tools.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CustomToolbarController owner;

    DialogDismissListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.saveToolDefaults();
        owner.buildToolbar();
    }
}
