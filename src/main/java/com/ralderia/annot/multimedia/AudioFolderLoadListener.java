/*
 * Handles the end of loading a multimedia annotation's content into a folder. It first sends an
 * empty message to the handler's messageHandler. On success it takes the first file in the folder
 * and either plays it in the built-in player, when mediaOpener accepts it as media, or opens it
 * through mediaOpener. On failure it shows a toast.
 */
package com.ralderia.annot.multimedia;

import android.os.Message;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.io.File;

class AudioFolderLoadListener implements DM_Event.EventListener {
    final MultimediaAnnotHandler view;
    final File folder;

    AudioFolderLoadListener(MultimediaAnnotHandler view, File folder)
    {
        this.view = view;
        this.folder = folder;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorId,
            DM_Page page)
    {
        AppLogger.debug( "jdoe", String.format( "saveConment %b", success ) );

        // The empty message goes out before the outcome is checked, so it is sent on success and
        // failure alike.
        Message message = new Message();
        view.messageHandler.sendMessage( message );

        if( success )
        {
            File[] files = folder.listFiles();
            // An empty folder means there is nothing to play, so pendingAnnot is cleared and
            // nothing is opened.
            if( files.length == 0 )
            {
                view.pendingAnnot = null;
                return;
            }

            // Only the first entry from listFiles is used; File.listFiles does not promise any
            // order.
            File file = files[0];

            if( view.mediaOpener.isMediaFile( file.getPath() ) )
            {
                if( view.audioService != null )
                {
                    // The current player is reset before the new path goes through the permission
                    // check and plays.
                    view.audioService.resetPlayer();
                }
                view.checkPermissionAndPlay( file.getPath() );
            }
            else
            {
                // A non-media file is not kept for the built-in player, so pendingAnnot is cleared
                // before the file opens in the main frame's activity.
                view.pendingAnnot = null;
                view.mediaOpener.openMedia( view.docManager.getMainFrame().getActivity(), file.getPath() );
            }
        }
        else
        {
            AppContext.getInstance().getToastManager().show( R.string.rv_document_open_failed );
        }
    }
}
