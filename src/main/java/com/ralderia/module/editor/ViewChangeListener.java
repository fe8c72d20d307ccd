/*
 * Re-checks the module's edit visibility on every document state change, ignoring both values
 * passed in.
 */
package com.ralderia.module.editor;

import com.ralderia.read.DocumentChangeListener;

class ViewChangeListener implements DocumentChangeListener {
    final EditModule owner;

    ViewChangeListener(EditModule editModule) {
        owner = editModule;
    }

    @Override
    public void onStateChanged(int page, int verse) {
        owner.checkConfigEditVisibility();
    }
}
