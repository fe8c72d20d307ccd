/*
 * Click handler that gathers the selected pages, sets redact mode 0, shows the confirm dialog and
 * asks the redaction controller to redact selectedPages, with ApplyCompleteCallback to follow.
 */
package com.ralderia.annot.redaction;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final RedactionModule panel;

    ApplyClickListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
    	panel.collectSelectedPages();
    	panel.setRedactMode(0);
    	panel.showConfirmDialog();
    	panel.redactionController.redactPages(panel.selectedPages, new ApplyCompleteCallback(ApplyClickListener.this));
    }
}
