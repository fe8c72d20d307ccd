/*
 * Turns a document event result into a MediaLoadCallback result. Success passes true with the text
 * given at construction, and failure passes false with an empty string. Nothing is called when no
 * callback was given, and the event's error id and page are not used.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SaveCommentListener implements DM_Event.EventListener
{
    final MultimediaAnnotHandler view;
    final MultimediaAnnotHandler.MediaLoadCallback callback;
    final String text;
    
    SaveCommentListener(MultimediaAnnotHandler view, MultimediaAnnotHandler.MediaLoadCallback callback, String text)
    {
        this.view = view;
        this.callback = callback;
        this.text = text;
    }
    
    @Override
    public void onEvent(DM_Event event, boolean success, int errorId,
            DM_Page page)
    {
        AppLogger.debug( "jdoe", String.format( "saveConment %b", success ) );
        if( success )
        {
            if( callback != null )
            {
                callback.onResult( true, text );
            }
        }
        else
        {
            if( callback != null )
            {
                callback.onResult( false, "" );
            }
        }
    }
}
