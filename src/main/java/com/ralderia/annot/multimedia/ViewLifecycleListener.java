/*
 * Hooks the handler into the activity lifecycle. The player view is created when the activity is
 * created, and on resume the progress loop is restarted after 100 ms if a document is open.
 * Pausing does nothing.
 */
package com.ralderia.annot.multimedia;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleListener;

class ViewLifecycleListener implements com.ralderia.app.event.DocEventListener
{
    final MultimediaAnnotHandler view;
    
    ViewLifecycleListener(MultimediaAnnotHandler view)
    {
        this.view = view;
    }
    
    @Override
    public void onCreate( Activity activity, Bundle savedInstanceState )
    {
        view.createPlayerView();
    }
    
    @Override
    public void onPause( Activity activity )
    {
    }
    
    @Override
    public void onResume( Activity activity )
    {
        // The document is checked for null before isOpened is called on it. If the player is
        // hidden, the restarted loop ends after one run, because ProgressUpdater returns when
        // playerShown is false.
        if( AppContext.getInstance().getReaderContext().getDocView().getDocument() != null
                && AppContext.getInstance().getReaderContext().getDocView().getDocument().isOpened() )
        {
            view.uiHandler.postDelayed( view.uiRunnable, 100 );
        }
    }
}
