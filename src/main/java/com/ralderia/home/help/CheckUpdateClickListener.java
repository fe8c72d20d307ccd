/*
 * Click handler that asks the shared application launcher to start activation, passing true,
 * whenever its view is clicked.
 */
package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.AppContext;

class CheckUpdateClickListener implements View.OnClickListener {

    final HelpModule owner;

    CheckUpdateClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getActivityLauncher().startActivation(true);
    }

}
