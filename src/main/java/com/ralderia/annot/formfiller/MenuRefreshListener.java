/*
 * Recomputes form menu enablement through FormFillerModule.updateMenuState on every read-state
 * change, whatever the old and new states are.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.read.DocumentChangeListener;

class MenuRefreshListener implements DocumentChangeListener {
    /**
     * Reference to the owning {@link FormFillerModule} instance.
     */
    final FormFillerModule owner;

        MenuRefreshListener(FormFillerModule owner) {
            this.owner = owner;
        }

        @Override
        public void onStateChanged(final int oldState, final int newState) {
            owner.updateMenuState();
        }
    }
