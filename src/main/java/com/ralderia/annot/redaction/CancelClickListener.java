/*
 * Click handler whose only action is to close the panel's thumbnail dialog through
 * closeThumbnailDialog.
 */
package com.ralderia.annot.redaction;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RedactionModule panel;

    CancelClickListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
    	panel.closeThumbnailDialog();
    }
}
