/*
 * Forwards the reader's view state changes, old state and new state, to the ink tool session of
 * its module.
 */
package com.ralderia.annot.ink;

import com.ralderia.read.DocumentChangeListener;

class ViewChangeListener implements DocumentChangeListener
{
    final InkAnnotModule module;

    ViewChangeListener(InkAnnotModule module)
    {
        this.module = module;
    }

    @Override
    public void onStateChanged(int oldState, int newState)
    {
        module.inkSession.onViewStateChanged(oldState, newState);
    }
}
