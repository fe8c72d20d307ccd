/*
 * Switches the redaction module into mode 2 when its view is clicked.
 */
package com.ralderia.annot.redaction;

import android.view.View;

class PageRedactModeClickListener implements View.OnClickListener {

    final RedactionModule module;

    PageRedactModeClickListener(RedactionModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        module.setRedactMode(2);
    }
}
