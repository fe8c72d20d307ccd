/*
 * Refreshes the player's progress every 100 ms while the player is shown. During playback it
 * updates the elapsed time and the seek bar. Once playback has stopped, it shows the play button
 * and, if the position is within one second of the end, rewinds to the start. It re-posts itself
 * until playerShown goes false.
 */
package com.ralderia.annot.multimedia;

import com.foxit.mobile.pdf.edit.R;

class ProgressUpdater implements Runnable {
    
    final MultimediaAnnotHandler view;
    
    ProgressUpdater( MultimediaAnnotHandler view )
    {
        this.view = view;
    }
    
    @Override
    public void run()
    {
        // Returning here without re-posting ends the loop; PlayAudioTask and ViewLifecycleListener
        // post uiRunnable again to restart it.
        if( !view.playerShown )
            return;
        if( !view.audioService.isPlaying() )
        {
            view.playButton.setImageResource( R.drawable._60000_mp_play_selector );
            // Within one second of the end counts as finished. For example, position 59500 of a
            // 60000 clip gives 60500 > 60000, so playback is paused, sought to 0 and the seek bar
            // reset.
            if( view.audioService.getCurrentPosition() + 1000 > view.audioService.getDuration() )
            {
                view.pastTimeView.setText( MultimediaAnnotHandler.formatTime( view.audioService.getDuration() ) );
                try
                {
                    view.audioService.pause();
                    view.audioService.seekTo( 0 );
                    view.pastTimeView.setText( MultimediaAnnotHandler.formatTime( 0L ) );
                    view.seekBar.setProgress( 0 );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            view.pastTimeView.setText( MultimediaAnnotHandler.formatTime( view.audioService.getCurrentPosition() ) );
        }
        // This line runs after any rewind, so it reads the position the seek just set.
        view.seekBar.setProgress( view.audioService.getCurrentPosition() );
        view.uiHandler.postDelayed( view.uiRunnable, 100 );
    }
}
