/*
 * Receives position messages. For message 0 it schedules a PositionUpdater on the UI thread, which
 * moves the player view to the stored playerPosition. Other message codes are ignored.
 */
package com.ralderia.annot.multimedia;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.AppContext;

class PositionHandler extends Handler {
    final MultimediaAnnotHandler view;

    PositionHandler(MultimediaAnnotHandler view) {
        this.view = view;
    }

    @Override
    public void handleMessage( final Message message )
    {
        if( message.what == 0 )
        {
            AppContext.getInstance().getThreadManager().runOnUiThread( new PositionUpdater( this ) );
        }
    }
}
