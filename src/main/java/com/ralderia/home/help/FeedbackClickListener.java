package com.ralderia.home.help;

import android.view.View;

/**
 * Opens the "what's new" page.
 */
class FeedbackClickListener implements View.OnClickListener {
    final HelpModule owner;

    FeedbackClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showWhatsNew();
    }
}
