package com.ralderia.annot.redaction;

import android.view.View;

/**
 * Switches the redaction module to mode 3 when its view is tapped.
 */
class RedactModeClickListener3 implements View.OnClickListener {

    final RedactionModule module;

    RedactModeClickListener3(RedactionModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        module.setRedactMode(3);
    }
}
