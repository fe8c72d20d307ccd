package com.ralderia.app.plat;

import android.media.MediaPlayer;

/**
 * The media player the app plays audio annotations with: a MediaPlayer whose state queries do
 * not throw once it is released.
 */
public class AppMediaPlayer extends MediaPlayer {
    private boolean mReleased;

    @Override
    public void release() {
        mReleased = true;
        super.release();
    }

    @Override
    public boolean isPlaying() {
        return !mReleased && super.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mReleased ? 0 : super.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mReleased ? 0 : super.getDuration();
    }
}
