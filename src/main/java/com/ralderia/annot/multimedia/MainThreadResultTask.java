/*
 * Carries one result to the UI thread and delivers it there to the callback held by the
 * MainThreadCallback that created it.
 */
package com.ralderia.annot.multimedia;

class MainThreadResultTask implements Runnable
{
    final MainThreadCallback wrapper;
    final boolean success;
    
    MainThreadResultTask(MainThreadCallback wrapper, boolean success)
    {
        this.wrapper = wrapper;
        this.success = success;
    }
    
    @Override
    public void run()
    {
        wrapper.callback.onResult( success );
    }
}
