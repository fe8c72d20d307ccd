package com.ralderia.annot.ink;

import com.ralderia.read.ViewStateListener;

/**
 * Passes view state changes straight to the tool.
 */
class ViewChangeListener implements ViewStateListener
{
    final InkAnnotModule module;

    ViewChangeListener(InkAnnotModule module)
    {
        this.module = module;
    }

    @Override
    public void onViewChanged(int oldState, int newState)
    {
        module.inkSession.onViewStateChanged(oldState, newState);
    }
}
