package com.ralderia.home.help;

import android.view.View;

class AboutLongClickBlocker implements View.OnLongClickListener {

    final HelpModule owner;

    AboutLongClickBlocker(HelpModule owner) {
        this.owner = owner;
    }

    // Consume long clicks so no context menu appears
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
