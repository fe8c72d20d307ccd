package com.ralderia.view.customtoolbar;

import com.calrilin.tools.dialog.VisitorDialog;

/**
 * The visitor dialog's main button: the dialog closes and the membership offer opens, or the
 * pending tool is added for a member.
 */
class VisitorListener implements VisitorDialog.ClickCallback {
    final CustomToolbarController owner;

    VisitorListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        if (owner.visitorDialog != null)
            owner.visitorDialog.dismiss();
        owner.onUpgradeClick();
    }
}
