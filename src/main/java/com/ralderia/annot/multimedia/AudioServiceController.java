/*
 * Ties the audio play service's lifetime to the document's. When a document opens, it binds the
 * service through an AudioServiceConnection and routes the volume keys to the music stream. When
 * the document is about to close, it hides the player, stops the service and unbinds it. The
 * intent and connection are stored on the handler, so the close step stops and unbinds the same
 * ones. All other document events are ignored.
 */
package com.ralderia.annot.multimedia;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;

class AudioServiceController implements DocEventListener, com.ralderia.app.event.AnnotEventListener {
    
    final MultimediaAnnotHandler view;
    
    
    AudioServiceController(MultimediaAnnotHandler view)
    {
           this.view = view;
    }

    @Override
    public void onDocumentOpened( DM_Document doc, int newState, int activeError )
    {
        // A new intent and connection are made on every open, replacing any left from an earlier
        // document.
        view.serviceIntent = new Intent( AppContext.getInstance().getMainActivity(),
                MM_AudioPlayService.class );
        view.serviceConnection = new AudioServiceConnection(this);
        
        try
        {
            // BIND_AUTO_CREATE creates the service if it is not running. An exception from binding
            // is caught and dropped, and the volume stream is set either way.
            AppContext.getInstance().getMainActivity().bindService( view.serviceIntent,
                    view.serviceConnection, Context.BIND_AUTO_CREATE );
        }
        catch( Exception e )
        {
        }
        // With STREAM_MUSIC set, the hardware volume keys change media volume while this activity
        // is in front.
        AppContext.getInstance().getMainActivity().setVolumeControlStream( AudioManager.STREAM_MUSIC );
    }

    @Override
    public void onDocumentWillClose( DM_Document doc )
    {
        // The player is hidden before the service is stopped.
        view.hidePlayer();

        // serviceIntent is set only by onDocumentOpened, so a close with no earlier open skips
        // stopping and unbinding.
        if( view.serviceIntent != null )
        {
            AppContext.getInstance().getMainActivity().stopService( view.serviceIntent );
            try
            {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound; that exception and any other are caught here.
                AppContext.getInstance().getMainActivity().unbindService( view.serviceConnection );
            }
            catch( Exception e )
            {
            }
        }
    }
    
    @Override
    public void onDocumentWillOpen( Document doc )
    {
    }

    @Override
    public void onDocumentProgressChanged( DM_Document doc, int width, int height, int currentPage )
    {
    }

    @Override
    public void onDocumentStateChanged( DM_Document doc, int docState )
    {
    }

    @Override
    public void onDocumentActivated( DM_Document doc, int activeErrorCode )
    {
    }

    @Override
    public void onDocumentLoadFinished( Document doc, int errorCode, int psError )
    {
    }

    @Override
    public void onDocumentClosed( DM_Document doc )
    {
    }

    @Override
    public void onDocumentSaved( DM_Document doc, int psState, int psError )
    {
    }

    @Override
    public void onDocumentWillSave( DM_Document doc )
    {
    }

    @Override
    public void onDocumentModified( DM_Document doc )
    {
    }

    @Override
    public void onDocumentWillReload( DM_Document doc )
    {
    }

    @Override
    public void onDocumentReloaded( DM_Document doc )
    {
    }

    @Override
    public void onDocumentUndoChanged( DM_Document doc )
    {
    }

}
