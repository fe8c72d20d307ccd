/*
 * Click handler that only sets the panel's redact mode to 1.
 */
package com.ralderia.annot.redaction;

import android.view.View;

class ModeSwitchClickListener implements View.OnClickListener {
    final RedactionModule panel;

    ModeSwitchClickListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
    	panel.setRedactMode(1);
    }
}
