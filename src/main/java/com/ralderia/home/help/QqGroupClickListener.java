package com.ralderia.home.help;

import android.view.View;

/**
 * The feedback entry opens the support chat, or the chat app's download page when it is missing.
 */
class QqGroupClickListener implements View.OnClickListener {
    final HelpModule owner;

    QqGroupClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openQq();
    }
}
