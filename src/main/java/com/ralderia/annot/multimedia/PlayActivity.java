/*
 * Plays the video whose path arrives in the "Path" intent extra in a VideoView with media
 * controls, and keeps the playback position across pause and resume.
 */
package com.ralderia.annot.multimedia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.plat.FxFragmentActivityV4;
import com.ralderia.app.util.ActivityUtil;

public class PlayActivity
    extends FxFragmentActivityV4
{

    private VideoView videoView;
    private int position;
    private String videoPath;
    
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void superOnCreate(Bundle savedInstanceState)
    {
        ActivityUtil.init(this);
        super.superOnCreate(savedInstanceState);
        this.setContentView(R.layout._50400_annot_videoplay);
        videoPath = getIntent().getStringExtra("Path");
        // Must run after videoPath is read and before start, because it finds the view and sets
        // the path on it.
        checkVisitorLimit();
        videoView.start();
    }

    protected void superOnPause()
    { // OnPause
        super.superOnPause();
        if (null != videoView)
        {
            videoView.pause();
            // Paused first, so the stored position is where playback stopped.
            position = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void superOnResume()
    {
        super.superOnResume();
        if(null != videoView)
        {
            // Resumes from the position saved on pause, or 0 if none was saved.
            videoView.seekTo(position);
            videoView.start();
        }
    }

    private void checkVisitorLimit()
    {
        videoView = (VideoView) findViewById(R.id.annot_videoplayer);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
    }

}
