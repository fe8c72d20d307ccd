/*
 * Reacts to the shared drawer opening and closing. On open it logs an analytics event, hides the
 * keyboard and then forwards to the callback stored in DrawerHomeView.listener; on close it only
 * forwards.
 */
package com.ralderia.home.imp;

import com.ralderia.app.AppContext;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

final class DrawerStateListener implements DrawerLayout.DrawerListener
{

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        UmengAnalytics.getInstance().onEvent("New_Home_Sidebar_Show");
        // 关闭键盘
        Activity activity = AppContext.getInstance().getMainActivity();
        // The keyboard is hidden only when the main activity exists and one of its views holds
        // focus.
        if (activity != null && activity.getCurrentFocus() != null)
        {
            KeyboardUtil.hideKeyboard();
        }

        // The callback is optional; with none set, open and close events go no further.
        if (DrawerHomeView.listener != null)
        {
            DrawerHomeView.listener.onOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        if (DrawerHomeView.listener != null)
        {
            DrawerHomeView.listener.onClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
    }

}
