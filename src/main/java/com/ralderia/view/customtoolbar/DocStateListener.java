package com.ralderia.view.customtoolbar;

import com.ralderia.read.DocumentChangeListener;

/**
 * When the reader leaves a state, the custom bar's dialogs and property bar close.
 */
class DocStateListener implements DocumentChangeListener {
    final CustomToolbarController owner;

    DocStateListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (oldState != newState)
            owner.dismiss();
    }
}
