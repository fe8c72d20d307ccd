/*
 * Forwards a click to the owning help module so that it shows its deactivation dialog.
 */
package com.ralderia.home.help;

import android.view.View;

class ShowDeactivateClickListener implements View.OnClickListener {

    final HelpModule owner;

    ShowDeactivateClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDeactivateDialog();
    }

}
