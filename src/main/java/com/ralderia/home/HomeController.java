package com.ralderia.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.ViewEventListener;

/**
 * Runs the home screen: holds the home pages, shows one at a time in the home view and passes the
 * host activity's lifecycle and key events on to the pages and listeners.
 */
public interface HomeController {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    /** The view that hosts the drawer, the toolbar and the current page. */
    HomeView getView();

    void showPage(HomePage page);

    /** Shows the default page (recent files, or local files without history) when none is shown. */
    void ensureDefaultPage();

    /** The host activity's content frame, where views are laid over the whole screen; null without a host. */
    ViewGroup getContainer();

    /** Shows or hides the home screen under views laid over it. */
    void setContentVisible(boolean visible);

    HomePage getCurrentPage();

    /** Leaves the current page for the default one, or closes the home screen from there. */
    void goBack();

    /** Shows the local files page, opened at the given folder when it is not empty. */
    void openLocalPage(String folder);

    boolean openDocument(String filePath);

    boolean openDocument(String filePath, boolean forceReopen);

    boolean addPage(HomePage page);

    boolean removePage(HomePage page);

    boolean addLifecycleListener(AppLifecycleListener listener);

    boolean removeLifecycleListener(AppLifecycleListener listener);

    boolean addDocEventListener(AppLifecycleListener listener);

    boolean removeDocEventListener(AppLifecycleListener listener);

    /** Told when a page is shown or hidden; the view id is the page's place in the page list. */
    boolean registerViewEventListener(ViewEventListener listener);

    boolean unregisterViewEventListener(ViewEventListener listener);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    boolean onKeyUp(Activity activity, int keyCode, KeyEvent event);

    void onPageTurn(boolean pageUpOrDown, int count);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onUserLeaveHint(Activity activity);

    void onUserInteraction(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
