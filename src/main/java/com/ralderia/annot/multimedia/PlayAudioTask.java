/*
 * Opens the floating player and starts playback of one path. It removes the player view, makes it
 * visible, loads the path into the audio service, sets the seek bar and total time from the
 * duration, starts the progress updates and switches the button to pause. Any exception hides the
 * player again.
 */
package com.ralderia.annot.multimedia;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.logger.AppLogger;

class PlayAudioTask implements Runnable
{
    final MultimediaAnnotHandler view;
    final String path;
    
    PlayAudioTask( MultimediaAnnotHandler view, String path )
    {
        this.view = view;
        this.path = path;
    }
    
    @Override
    public void run()
    {
        AppLogger.debug( "jdoe", "playAudio" );
        view.removePlayerView();
        view.playerView.setVisibility( View.VISIBLE );
        view.playerShown = true;

        try
        {
            // play is called twice: first with the path, then with null after the seek bar's
            // maximum, its progress and the total time are set from getDuration.
            view.audioService.play( path );
            view.seekBar.setMax( view.audioService.getDuration() );
            view.seekBar.setProgress( 0 );
            view.totalTimeView.setText( MultimediaAnnotHandler.formatTime( view.audioService.getDuration() ) );
            // uiRunnable is the same runnable that ProgressUpdater re-posts every 100 ms, so
            // posting it here starts that loop.
            view.uiHandler.post( view.uiRunnable );
            view.audioService.play( null ); 
            view.playButton.setImageResource( R.drawable._60000_mp_pause_selector );
        }
        catch( Exception e )
        {
            AppLogger.debug( "jdoe", "playAudio exception~" );
            e.printStackTrace();
            // On failure playerShown is reset as well, so PageChangeListener and ProgressUpdater
            // stop treating the player as open.
            view.playerView.setVisibility( View.GONE );
            view.playerShown = false;
        }
    }
}
