package com.ralderia.home.help;

import android.view.View;

/**
 * The back button of the help's web pages returns to the help list.
 */
class QqJoinClickListener implements View.OnClickListener {
    final HelpModule owner;

    QqJoinClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showGuide();
    }
}
