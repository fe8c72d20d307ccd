/*
 * Posted by FileChooserResultListener after a chooser result. It unregisters the result listener
 * held by the chooser from the app's event manager.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;

class ListenerRemovalRunnable implements Runnable
{
    final FileChooserResultListener listener;

    ListenerRemovalRunnable(FileChooserResultListener resultListener)
    {
        listener = resultListener;
    }

    @Override
    public void run()
    {
        AppContext.getInstance().getEventManager().unregisterListener(listener.chooser.resultListener);
    }
}
