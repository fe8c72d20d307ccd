package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.AppContext;

class ActivateClickListener2 implements View.OnClickListener {

    final HelpModule owner;

    ActivateClickListener2(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getActivityLauncher().startActivation(true);
    }

}
