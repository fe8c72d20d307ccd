/*
 * Forwards a click to the owning help module so that it shows its activation dialog.
 */
package com.ralderia.home.help;

import android.view.View;

class ShowActivationClickListener implements View.OnClickListener {

    final HelpModule owner;

    ShowActivationClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showActivationDialog();
    }

}
