/*
 * Applies the stored playerPosition to the player view's x and y, placing the player where the
 * last layout calculation put it.
 */
package com.ralderia.annot.multimedia;

class PositionUpdater implements Runnable
{
    final PositionHandler handler;
    
    PositionUpdater(PositionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.view.playerView.setX( handler.view.playerPosition.x );
        handler.view.playerView.setY( handler.view.playerPosition.y );
    }
}
