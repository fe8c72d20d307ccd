/*
 * Handles the hardware back key while the cloud page is showing: it leaves selection mode if that
 * mode is active, and otherwise opens the navigation drawer.
 */
package com.calrilin.cloud.view;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.home.HomePage;

class CloudBackKeyHandler extends AppLifecycleAdapter {
    final CloudDocView owner;

    CloudBackKeyHandler(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        HomePage curPage = AppContext.getInstance().getHomeController().getCurrentPage();
        // Any other page or key falls through to return false, so other handlers still see it.
        if (curPage == owner && keyCode == KeyEvent.KEYCODE_BACK) {
            // Selection mode only counts once the files have loaded.
            if (owner.loaded && owner.adapter.mode == owner.adapter.selectMode) {
                owner.exitEditMode();//退出编辑模式
            } else {
                AppContext.getInstance().getHomeController().getView().openDrawer();
            }
            // Returns true to mark the key as handled.
            return true;
        }

        return false;
    }
}
