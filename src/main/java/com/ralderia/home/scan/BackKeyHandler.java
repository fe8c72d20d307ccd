/*
 * Intercepts the back key while the scan page is the home controller's current page and opens the
 * navigation drawer instead, consuming the event.
 */
package com.ralderia.home.scan;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

class BackKeyHandler extends AppLifecycleAdapter {
    final ScanPage page;

    BackKeyHandler(ScanPage page) {
        this.page = page;
    }
    
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(AppContext.getInstance().getHomeController().getCurrentPage() == page) {
                AppContext.getInstance().getHomeController().getView().openDrawer();
                return true;
            } 
        }
        // Any other key, or back on another page, is left unhandled.
        return false;
    }
}
