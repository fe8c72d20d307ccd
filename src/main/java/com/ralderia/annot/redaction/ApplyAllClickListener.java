/*
 * Click handler that calls prepare on the panel's annotListener and then has it show an apply
 * warning, with an ApplyAllCallback to carry on.
 */
package com.ralderia.annot.redaction;

import android.view.View;

class ApplyAllClickListener implements View.OnClickListener {
    final RedactionModule panel;

    ApplyAllClickListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
    	panel.annotListener.prepare();
    	panel.annotListener.showApplyWarning(new ApplyAllCallback(ApplyAllClickListener.this));
    }
}
