/*
 * Tracks the screen orientation in FillAndSignTool.flag, which is true for landscape, and re-lays
 * out the tools menu popup when it is showing so it matches the new orientation.
 */
package com.ralderia.annot.fillsign;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class OrientationListener extends AppLifecycleAdapter
{
    final FillAndSignTool owner;

    OrientationListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResume(Activity activity)
    {
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig)
    {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            owner.flag = true;
        else
            owner.flag = false;

        // The popup is refreshed against placeholderView, the view the menu was last opened from.
        if (owner.progressView != null && owner.progressView.isShowing())
        {
            owner.progressView.refreshLayout(owner.flag, owner.placeholderView);
        }
    }

    /**
     * Never consumes a key, so back handling is left to other listeners.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
    {
        return false;
    }
}
