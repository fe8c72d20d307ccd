/*
 * Wraps the navigation drawer of a DrawerHomeView, reading the host's drawerLayout and drawerNav
 * fields to open, close, lock and query it. It also owns a separately inflated container layout
 * that callers fill and clear. While the host has no drawer layout, every drawer call does nothing
 * and isDrawerOpen returns false.
 */
package com.ralderia.home.imp;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

public class HomeDrawerController {

    private DrawerHomeView host;

    private RelativeLayout container;

    public HomeDrawerController(DrawerHomeView host) {
        super();
        this.host = host;
        // The container is inflated from the application context with no parent, so it has to be
        // attached elsewhere through getContainer.
        container = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_hf_fragment_container, null);
    }

    View getContainer() {
        return container;
    }

    public boolean isDrawerOpen() {
        if (host.drawerLayout != null && host.drawerLayout.isDrawerOpen(host.drawerNav)) {
            return true;
        }
        return false;
    }

    public void addContainerView(View drawerView) {
        container.addView(drawerView);
    }

    public void closeDrawer() {
        if (host.drawerLayout == null)
            return;
        host.drawerLayout.closeDrawer(host.drawerNav);
    }

    public void openDrawer() {
        if (host.drawerLayout == null)
            return;
        host.drawerLayout.openDrawer(host.drawerNav);
    }

    public void clearContainer() {
        container.removeAllViews();
    }

    public void lockDrawer() {
        if (host.drawerLayout == null)
            return;
        // While locked closed, the drawer stays shut and the user cannot swipe it open until
        // unlockDrawer is called.
        host.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        if (host.drawerLayout == null)
            return;
        host.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
