/*
 * Forwards every tap straight to the module's openMultimedia, without any check of its own.
 */
package com.ralderia.module.editor;

import android.view.View;

class MultimediaClickListener implements View.OnClickListener {
    final EditModule owner;

    MultimediaClickListener(EditModule module) {
        owner = module;
    }

    @Override
    public void onClick(View v) {
        owner.openMultimedia();
    }
}
