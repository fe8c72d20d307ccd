/*
 * Turns touches on the floating player into either a drag or a button press. A down event records
 * where the touch started and clears flagUnused. A move more than 10 pixels from that start on
 * either axis sets flagUnused and drags the player. An up event from a gesture that never became a
 * drag hit-tests the start point and runs the matching button action on the audio service.
 */
package com.ralderia.annot.multimedia;

import android.view.MotionEvent;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.logger.AppLogger;

class PlayerTouchListener implements android.view.View.OnTouchListener {
    final MultimediaAnnotHandler view;

    PlayerTouchListener(MultimediaAnnotHandler view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(android.view.View v, MotionEvent event)
    {
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                // flagUnused records whether the current gesture has become a drag; it is reset on
                // each down event.
                view.flagUnused = false;
                // Raw coordinates are screen-based, so they do not shift when the player view
                // itself moves under the finger.
                view.startPosition.set( (int)event.getRawX(),
                        (int)event.getRawY() );
                view.lastDragPosition.set( (int)event.getRawX(),
                        (int)event.getRawY() );
                // Consuming the down event is what lets this view receive the move and up events
                // that follow.
                return true;

            case MotionEvent.ACTION_MOVE:
                // The 10-pixel slop is measured from the start point, not from the last move. For
                // example, a start at (100, 200) and a move to (105, 212) is a drag because y
                // moved 12.
                if( Math.abs( event.getRawX() - view.startPosition.x ) > 10.0f
                        || Math.abs( event.getRawY()
                                - view.startPosition.y ) > 10.0f )
                {
                    view.flagUnused = true;
                    view.touchPosition.set( (int)event.getRawX(),
                            (int)event.getRawY() );
                    view.dragPlayer();
                    return true;
                }
                // Small moves return false and leave flagUnused unchanged.
                return false;

            case MotionEvent.ACTION_UP:
                if( !view.flagUnused )
                {
                    // 1: play/pause, 2: close, 3: back 5 s, 4: forward 5 s
                    int buttonIndex = view.hitTestButton( view.startPosition );
                    // The hit test uses the down position, so a tap counts for the button where
                    // the finger landed, even if it lifted a few pixels away.
                    switch( buttonIndex )
                    {
                        case 1:
                            if( view.audioService.isPlaying() )
                            {
                                view.playButton.setImageResource( R.drawable._60000_mp_play_selector );
                                view.audioService.pause();
                            }
                            else
                            {
                                view.playButton.setImageResource( R.drawable._60000_mp_pause_selector );
                                // Resuming first seeks to the current position, then play(null)
                                // continues from there.
                                view.audioService
                                        .seekTo( view.audioService.getCurrentPosition() );
                                try
                                {
                                    view.audioService.play( null );
                                }
                                catch( Exception e )
                                {
                                    AppLogger.debug( "jdoe",
                                            "playAudio exception 2 ~" );
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 2:
                            view.hidePlayer();
                            break;
                        case 3:
                            // Stepping back is clamped at zero: at 3000 ms, 3000 - 5000 = -2000
                            // becomes 0.
                            int backward = view.audioService
                                    .getCurrentPosition() - 5000;
                            if( backward < 0 )
                                backward = 0;
                            view.audioService.seekTo( backward );
                            break;
                        case 4:
                            // Stepping forward is clamped at the duration: at 58000 ms of a 60000
                            // ms clip, 63000 becomes 60000.
                            int forward = view.audioService
                                    .getCurrentPosition() + 5000;
                            if( forward > view.audioService.getDuration() )
                                forward = view.audioService.getDuration();
                            view.audioService.seekTo( forward );
                            break;
                    }

                    // An index other than 1 to 4 does nothing but still consumes the up event.
                    return true;
                }
                return false;
        }
        return false;
    }
}
