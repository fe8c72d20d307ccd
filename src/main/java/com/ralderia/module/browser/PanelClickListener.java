/*
 * Starts the owner's merge when clicked, but ignores the click while the owner's mask layout is
 * shown.
 */
package com.ralderia.module.browser;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    PanelClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.maskLayout.isShown()) {
            return;
        }
        owner.startMerge();
    }
}
