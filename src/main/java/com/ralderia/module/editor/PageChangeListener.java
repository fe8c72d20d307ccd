/*
 * Document state listener with an empty callback; it keeps a module reference but ignores every
 * state change.
 */
package com.ralderia.module.editor;

import com.ralderia.read.DocumentChangeListener;

class PageChangeListener implements DocumentChangeListener {
    final EditModule owner;

    PageChangeListener(EditModule editModule) {
        owner = editModule;
    }

    @Override
    public void onStateChanged(int last, int current) {
    }
}
