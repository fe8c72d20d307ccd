/*
 * Bound service that owns one media player for audio annotations and can mute the music stream
 * during calls. onCreate builds the player and records the stream volume. Callers load a file with
 * play(path), which only prepares it, and start or resume it with play of an empty path. The mute
 * flag and saved volume are shared with onDestroy, which restores the volume if the stream is
 * still muted before it releases the player.
 */
package com.ralderia.annot.multimedia;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.plat.AppMediaPlayer;
import com.ralderia.app.plat.FxBinder;
import com.ralderia.app.plat.FxService;
import com.ralderia.app.util.StringUtil2;

public class MM_AudioPlayService
    extends FxService
{
    private AppMediaPlayer player;
    /**
     * Stream volume to restore on unmute or destroy; setMuted only overwrites it with a nonzero
     * volume.
     */
    private int savedVolume;
    private boolean muted;
    @Override
    public void onCreate()
    {
        player = new AppMediaPlayer();
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        super.onCreate();
    }
    @Override
    public void onDestroy()
    {
        if (muted)
        {
            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            muted = false;
        }
        try
        {
            // Stop is only called while playing. Any exception from stopping or releasing is
            // logged, so super.onDestroy still runs.
            if (player.isPlaying())
            {
                player.stop();
            }
            player.release();
            player = null;
        }
        catch (Exception e)
        {
            AppLogger.debug("jdoe", "828-Exception onDestroy");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder createBinder(Intent intent)
    {
        return new ServiceBinder();
    }

    public class ServiceBinder
        extends FxBinder
    {
        public ServiceBinder()
        {
            super();
        }

        public MM_AudioPlayService getService()
        {
            return MM_AudioPlayService.this;
        }
    }

    // An empty path resumes the already prepared source.
    public void play(String path)
        throws Exception
    {
        if (StringUtil2.isEmpty((CharSequence) path))
        {
            player.start();
        }
        else
        {
            // Loads and prepares the file but doesn't start it; a later play with an empty path
            // starts playback.
            player.setDataSource(path);
            player.prepare();
        }
    }

    public void pause()
    {
        player.pause();
    }

    public void resetPlayer()
    {
        // The player is created only if it is null; otherwise it is paused and reset before reuse.
        if (null == player)
        {
            player = new AppMediaPlayer();
        }
        else
        {
            player.pause();
            player.reset();
        }
    }

    public void seekTo(int position)
    {
        player.seekTo(position);
    }

    public int getCurrentPosition()
    {
        return player.getCurrentPosition();
    }

    public int getDuration()
    {
        return player.getDuration();
    }
    
    public boolean isPlaying()
    {
    	return player.isPlaying();
    }

    public void setMuted(boolean isMuted)
    {
        // A mute does nothing unless a player exists and is playing; an unmute also applies while
        // an earlier mute is in force.
        if ((!isMuted && muted) || (player != null && player.isPlaying()))
        {
            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (isMuted)
            {
                int current = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // A zero volume is not saved, so a second mute keeps the earlier level: volume 7
                // is saved and set to 0, a repeat mute sees 0 and leaves 7 saved, and unmute
                // restores 7.
                if (current > 0)
                {
                    savedVolume = current;
                    manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            }
            else
            {
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
            muted = isMuted;
            AppLogger.debug("jdoe",
                    String.format("Mute - %b,        %d", isMuted, savedVolume));
        }
    }
}
