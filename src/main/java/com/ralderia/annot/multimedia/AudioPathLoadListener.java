/*
 * Handles the end of loading a known file path. It follows the folder variant's flow: it sends an
 * empty message to the handler's messageHandler, then on success plays the path in the built-in
 * player when mediaOpener accepts it as media, and otherwise opens it through mediaOpener. A
 * failed load only sends that message; no toast is shown.
 */
package com.ralderia.annot.multimedia;

import android.os.Message;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AudioPathLoadListener implements DM_Event.EventListener
{
    
    final MultimediaAnnotHandler view;
    final String path;

    AudioPathLoadListener(MultimediaAnnotHandler view, String path)
    {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorId,
            DM_Page page)
    {
        AppLogger.debug( "jdoe", String.format( "saveConment %b", success ) );

        Message message = new Message();
        view.messageHandler.sendMessage( message );

        if( success )
        {
            if( view.mediaOpener.isMediaFile( path ) )
            {
                // With audioService still null, the reset is skipped but checkPermissionAndPlay
                // still runs.
                if( view.audioService != null )
                {
                    view.audioService.resetPlayer();
                }
                view.checkPermissionAndPlay( path );
            }
            else
            {
                view.pendingAnnot = null;
                view.mediaOpener.openMedia( view.docManager.getMainFrame().getActivity(), path );
            }
        }
    }
}
