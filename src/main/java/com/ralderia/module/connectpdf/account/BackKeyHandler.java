/*
 * Handles key presses for the app lifecycle, consuming the back key only while the account page is
 * the page currently shown.
 */
package com.ralderia.module.connectpdf.account;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.home.HomePage;

class BackKeyHandler extends AppLifecycleAdapter {
    final AppFoxitAccount account;

    BackKeyHandler(final AppFoxitAccount parent) {
        account = parent;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        HomePage home = AppContext.getInstance().getHomeController().getCurrentPage();

        // Returning true consumes the back key after navigating back; every other key, or the back
        // key on any other page, returns false and stays unhandled here.
        if (home == account && keyCode == KeyEvent.KEYCODE_BACK) {
            AppContext.getInstance().getHomeController().goBack();
            return true;
        }

        return false;
    }
}
