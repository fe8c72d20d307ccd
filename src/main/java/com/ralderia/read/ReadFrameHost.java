package com.ralderia.read;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.menu.PopupManager;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.mode.IModeManager;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;
import com.ralderia.view.toolbar.ITB_BaseBar;

/**
 * The reader frame around the document view: the root layout, the top, bottom and annotation
 * bars, the property bar, the mode (panel) manager, the mode, more and view dialogs, and an
 * overlay above everything.
 */
public interface ReadFrameHost {

    /** The host activity, or the application's current one when none is set. */
    Activity getActivity();

    RelativeLayout getRootLayout();

    ITB_BaseBar getTopBar();

    ITB_BaseBar getBottomBar();

    /** Gives the bottom bar its reader buttons back after a tool filled it with its own. */
    void restoreBottomBar();

    ITB_BaseBar getCustomTopBar();

    ITB_BaseBar getCustomBottomBar();

    ITB_BaseBar getTopToolbar();

    ITB_BaseBar getBottomToolbar();

    AnnotToolbar getAnnotToolbar();

    CustomToolbarController getCustomToolbarController();

    PropertyBarActions getPropertyBar();

    PropertyBarController getPropertyBarHost();

    ViewGroup getShareBar();

    ViewGroup getPluginBar();

    AnimationSet getShowTopAnimation();

    AnimationSet getHideTopAnimation();

    AnimationSet getShowBottomAnimation();

    AnimationSet getHideBottomAnimation();

    /** Shows the bars (leaves full screen). */
    void showToolbars();

    /** Hides the bars (full screen). */
    void hideToolbars();

    boolean isToolbarsVisible();

    /** Pixels the top bar takes above the pages while the bars show; 0 in full screen. */
    int getPageTopOffset();

    /** Lays the bars out again for the reader state, e.g. after the user signs in or buys. */
    void refreshState();

    void onResume();

    void onPause();

    boolean isResumed();

    /** The reading modes and the side panels (outline, bookmarks, annotations, attachments). */
    IModeManager getModeManager();

    void refreshModeState();

    void showModeDialog(int mode);

    void dismissModeDialog();

    boolean isModeDialogShowing();

    void pauseReader();

    PopupManager getPopupManager();

    void showMoreMenu();

    void dismissMoreDialog();

    boolean isMoreDialogShowing();

    ToolBar getViewBar();

    void dismissViewBar();

    boolean isViewBarShowing();

    /** Closes the mode, more and view dialogs and clears the popup count. */
    void dismissAllPopups();

    void increasePopupCount();

    void decreasePopupCount();

    void showOverlay(View v);

    boolean isOverlayShown();

    View getOverlayView();

    /** The guide mask that points the user at one spot of the screen. */
    GuideView getGuideView();
}
