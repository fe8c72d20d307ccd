/*
 * Keeps the player's visibility in step with the toolbars whenever the document's page state
 * changes. A player that has been shown is visible while the toolbars are visible and gone while
 * they are hidden. A player never shown is left untouched.
 */
package com.ralderia.annot.multimedia;

import android.view.View;

import com.ralderia.read.DocumentChangeListener;

class PageChangeListener implements DocumentChangeListener {
    final MultimediaAnnotHandler view;

    PageChangeListener(MultimediaAnnotHandler view) {
        this.view = view;
    }

    @Override
    public void onStateChanged( int currentPage, int totalPages )
    {
        if( view.docManager.getMainFrame().isToolbarsVisible() )
        {
            if( view.playerShown )
                view.playerView.setVisibility( View.VISIBLE );
        }
        else
        {
            if( view.playerShown )
                view.playerView.setVisibility( View.GONE );
        }
    }
}
