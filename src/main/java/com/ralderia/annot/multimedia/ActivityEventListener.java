/*
 * Reacts to activity events for the multimedia handler. On a configuration change it re-measures
 * the reader's root layout, makes the stored width and height match the screen's orientation,
 * recomputes where the floating player sits and sends message 0 so the player is moved there. On a
 * first Back press while the player is visible, it stops playback and hides the player, and Back
 * goes no further. The other callbacks do nothing.
 */
package com.ralderia.annot.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.ActivityCallback;
import com.ralderia.app.util.DensityUtil;

class ActivityEventListener implements ActivityCallback {
    final MultimediaAnnotHandler view;

    ActivityEventListener(MultimediaAnnotHandler view) {
        this.view = view;
    }

    @Override
    public void onStop( Activity activity )
    {

    }

    @Override
    public void onStart( Activity activity )
    {
    }

    @Override
    public void onActivityResult( Activity activity, int requestCode, int resultCode,
            Intent data )
    {

    }

    @Override
    public void onConfigurationChanged( Activity activity, Configuration newConfig )
    {
        view.pageViewWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
        view.pageViewHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();

        // When the measured shape disagrees with the screen's, the two values are swapped. For
        // example, a landscape screen with a measured layout 800 wide and 1200 high ends up as
        // 1200 by 800.
        if( AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight() )
        {
            if( view.pageViewWidth < view.pageViewHeight )
            {
                int dumb = view.pageViewWidth;
                view.pageViewWidth = view.pageViewHeight;
                view.pageViewHeight = dumb;
            }
        }
        else
        {
            if( view.pageViewHeight < view.pageViewWidth )
            {
                int dumb = view.pageViewWidth;
                view.pageViewWidth = view.pageViewHeight;
                view.pageViewHeight = dumb;
            }
        }

        // Centres the player horizontally and sets its top edge 110 dp above the bottom of the
        // page view. For example, a width of 1200, player width 600, height 800, player height 100
        // and 110 dp = 220 px give (300, 480), using integer division.
        view.playerPosition.set( ( view.pageViewWidth - view.playerWidth ) / 2,
                view.pageViewHeight - view.playerHeight
                        - DensityUtil.dp2px( 110.0f ) );

        // PositionHandler reacts only to message 0, which it turns into a PositionUpdater run that
        // applies playerPosition to the player view.
        Message message = new Message();
        message.what = 0;
        view.handler.sendMessage( message );
    }

    @Override
    public void onModeChanged( boolean created, int docFormat )
    {
    }

    @Override
    public boolean onKeyDown( Activity activity, int keyCode, KeyEvent event )
    {
        // Only the first Back event is handled; repeats from a held key fall through to return
        // false.
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
        {
            if( view.playerView.getVisibility() == View.VISIBLE )
            {
                if( view.audioService != null )
                    view.audioService.resetPlayer();

                view.playerView.setVisibility( View.GONE );

                // pendingAnnot is cleared together with hiding the player, as the load listeners
                // do when nothing will be played.
                view.pendingAnnot = null;

                // Returning true consumes Back, so the activity does not act on it.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp( Activity activity, int keyCode, KeyEvent event )
    {
        return false;
    }
}
