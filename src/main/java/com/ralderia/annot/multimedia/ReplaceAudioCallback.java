/*
 * Replaces the media of a multimedia annotation once its new file has loaded. It first sends an
 * empty message to the handler's messageHandler. On success it checks the annotation's file size
 * against a fixed cap and the free storage, and reports failure to the caller's listener if either
 * is exceeded. Otherwise it clears the annotation as current, updates its cover path, extension
 * and path, copies those into a delete undo item and raises the delete event through the tool
 * manager. DeleteAnnotListener finishes the page update.
 */
package com.ralderia.annot.multimedia;

import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReplaceAudioCallback implements MultimediaAnnotHandler.MediaLoadCallback
{
    final MultimediaAnnotHandler view;
    final DM_Annot annot;
    final DM_Event.EventListener callback;
    final boolean incremental;
    final AppParams params;
    final Boolean undoable;

    ReplaceAudioCallback(MultimediaAnnotHandler view, DM_Annot annot,
            DM_Event.EventListener callback, boolean incremental, AppParams params,
            Boolean undoable)
    {
        this.view = view;
        this.annot = annot;
        this.callback = callback;
        this.incremental = incremental;
        this.params = params;
        this.undoable = undoable;
    }

    public void onResult( boolean success, String filename )
    {
        Message message = new Message();
        view.messageHandler.sendMessage( message );

        // A failed load only sends the message; the callback is not told.
        if( success )
        {
            // The cap is 524288000 bytes (500 × 1024 × 1024). A file above it, or above
            // getAvailableSize, is refused with a null event, error code 0 and a null page.
            if( ( (MM_Annot)annot ).getFileSize() > 524288000
                    || ( (MM_Annot)annot ).getFileSize() > FileUtils.getAvailableSize() )
            {
                if( callback != null )
                {
                    callback.onEvent( null, false, 0, null );
                }
            }
            else
            {
                DM_Document document = AppContext
                        .getInstance().getReaderContext().getDocView().getDocument();
                // The annotation stops being the current one before its values change.
                if( annot == document.getCurrentAnnot() )
                {
                    document.setCurrentAnnot( null, false );
                }
                DM_Page page = annot.getPage();
                // The page is retained across the edits and the event call, and released as soon
                // as notifyEventConditional returns.
                page.retain();
                MM_DeleteUndoItem undoItem = new MM_DeleteUndoItem();
                // The cover path is built from the new file name and the annotation's NM value.
                String coverPath = view.listener.createCoverPath( filename,
                        annot.getNM() );
                ( (MM_Annot)annot ).setCoverPath( coverPath );
                ( (MM_Annot)annot )
                        .setExtensionName( FileUtils.getExtension( filename ) );
                ( (MM_Annot)annot ).setPath( filename );

                // The undo item takes the annotation's values only after the new path, cover path
                // and extension are set, so it records the new media.
                undoItem.setCurrentValue( annot );
                undoItem.mPath = ( (MM_Annot)annot ).getPath();
                undoItem.mCoverPath = ( (MM_Annot)annot ).getCoverPath();
                undoItem.mFileName = ( (MM_Annot)annot ).getFileName();
                undoItem.mExtension = ( (MM_Annot)annot ).getExtensionName();

                MM_DeleteEvent event = new MM_DeleteEvent( undoItem );
                view.docManager.getToolManager().notifyEventConditional( 2, "Screen", event, document, incremental,
                        new DeleteAnnotListener( this, document, undoItem ) );
                page.release();
            }
        }
    }
}
