package com.ralderia.home.help;

import android.view.View;

/**
 * Opens the user manual.
 */
class SupportClickListener implements View.OnClickListener {
    final HelpModule owner;

    SupportClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showManual();
    }
}
