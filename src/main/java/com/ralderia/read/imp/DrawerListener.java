package com.ralderia.read.imp;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Keeps a drawer panel's showing flag in step with the drawer and reports its closing to the
 * panel's dismiss listener.
 */
class DrawerListener extends DrawerLayout.SimpleDrawerListener {
    final ReadMainFrame.DrawerPanel panel;

    DrawerListener(ReadMainFrame.DrawerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        panel.showing = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (!panel.showing)
            return;
        panel.showing = false;
        if (panel.dismissListener != null)
            panel.dismissListener.onDismiss();
    }
}
