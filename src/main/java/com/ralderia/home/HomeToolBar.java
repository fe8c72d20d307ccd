package com.ralderia.home;

import android.view.View;

/**
 * Tool bar items of the home pages.
 */
public class HomeToolBar {

    /** Told when a tool bar item is clicked or long-clicked. */
    public interface ClickCallback {
        void onClick(View view);

        void onLongClick(View view);
    }
}
