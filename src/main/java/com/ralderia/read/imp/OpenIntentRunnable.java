/*
 * When run, opens the given path through the application's reader context;
 * ActivityLifecycleCallback posts it to the main handler to restore the last document.
 */
package com.ralderia.read.imp;

import com.ralderia.app.AppContext;

/**
 * Runnable that opens a document by its path.
 */
class OpenIntentRunnable implements Runnable
{
    private final ActivityLifecycleCallback owner;
    private final String path;
    
    OpenIntentRunnable(ActivityLifecycleCallback owner, String path)
    {
        this.owner = owner;
        this.path = path;
    }
    
    @Override
    public void run()
    {
        AppContext.getInstance().getReaderContext().openDocumentByPath(path);
    }
}
