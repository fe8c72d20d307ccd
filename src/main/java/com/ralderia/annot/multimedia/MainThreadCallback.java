/*
 * Moves an IapCallback result onto the UI thread. onResult wraps the outcome in a
 * MainThreadResultTask and hands it to the thread manager, which calls the wrapped callback there.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class MainThreadCallback implements IapCallback
{
    final MultimediaAnnotHandler view;
    final IapCallback callback;
    
    MainThreadCallback(MultimediaAnnotHandler view, IapCallback callback)
    {
        this.view = view;
        this.callback = callback;
    }
    
    @Override
    public void onResult( boolean success )
    {
        // With no wrapped callback, nothing is posted.
        if( callback != null )
        {
            AppContext.getInstance().getThreadManager()
                    .runOnUiThread( new MainThreadResultTask( this, success ) );
        }
    }

}
