package com.ralderia.read.imp;

import android.view.View;

/**
 * A tap on the overlay hides it and releases the frame lock taken when it was shown.
 */
class OverlayClickListener implements View.OnClickListener {
    final ReadMainFrame owner;

    OverlayClickListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideOverlay();
        owner.setLocked(owner.shareBarLayout, false);
    }
}
