package com.ralderia.module.browser;

import android.view.View;

/**
 * Opens the browser to convert a web page (ignored while the mask shows).
 */
class WebToPdfClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    WebToPdfClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.maskLayout.isShown())
            return;
        owner.showHtmlDialog();
    }
}
