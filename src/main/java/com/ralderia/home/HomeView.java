package com.ralderia.home;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralderia.view.toolbar.ITB_BaseBar;

/**
 * The home screen's view: a side drawer next to a pane with the page toolbar and the page content.
 */
public interface HomeView {

    /** Told when the drawer opens or closes. */
    interface Callback {
        void onOpened(View drawerView);

        void onClosed(View drawerView);
    }

    /** The activity that shows the home screen. */
    FragmentActivity getHostActivity();

    /** The pane that holds the page toolbar and content. */
    RelativeLayout getRootView();

    /** The drawer's tool bar. */
    ITB_BaseBar getToolbar();

    /** The current page's content. */
    View getMainContent();

    void openDrawer();

    void closeDrawer();

    void setDrawerEnabled(boolean enable);

    void setCallback(Callback callback);
}
