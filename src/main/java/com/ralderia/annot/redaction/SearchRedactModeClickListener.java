/*
 * Switches the redaction module into mode 3 when its view is clicked.
 */
package com.ralderia.annot.redaction;

import android.view.View;

class SearchRedactModeClickListener implements View.OnClickListener {

    final RedactionModule module;

    SearchRedactModeClickListener(RedactionModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        module.setRedactMode(3);
    }
}
