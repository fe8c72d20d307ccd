/*
 * Lets the user scrub playback with the seek bar. While a drag is in progress, each progress
 * change seeks the audio service and updates the elapsed time label. pendingFlag is set when a
 * drag starts and cleared when it ends, so progress set outside a drag, such as by
 * ProgressUpdater, does not seek.
 */
package com.ralderia.annot.multimedia;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MultimediaAnnotHandler view;

    SeekBarListener(MultimediaAnnotHandler view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser)
    {
        if( view.pendingFlag )
        {
            // The seek uses the bar's current progress and not the progress argument; the two
            // match here.
            view.audioService.seekTo( view.seekBar.getProgress() );
            view.pastTimeView.setText( MultimediaAnnotHandler.formatTime(
                    view.audioService.getCurrentPosition() ) );
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        view.pendingFlag = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        view.pendingFlag = false;
    }
}
