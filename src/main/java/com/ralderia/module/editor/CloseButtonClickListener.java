/*
 * Click listener that makes the given EditModule save and exit when its view is tapped.
 */
package com.ralderia.module.editor;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener{
    final EditModule host;
    CloseButtonClickListener(EditModule host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.saveAndExit();
    }
}
