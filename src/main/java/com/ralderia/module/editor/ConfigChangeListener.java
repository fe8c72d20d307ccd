/*
 * Reacts to configuration changes for a TextPropertyBar. On phones (not pads), a bar that is
 * showing is shown again so show() re-picks the alignment buttons for the new width and height. On
 * any device, an open popup is dismissed when the screen width no longer matches the one saved by
 * showPropertyBar.
 */
package com.ralderia.module.editor;

import android.app.Activity;
import android.content.res.Configuration;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

class ConfigChangeListener extends AppLifecycleAdapter {
    final TextPropertyBar bar;
    ConfigChangeListener(TextPropertyBar bar){
        this.bar = bar;
    }
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (!AppContext.getInstance().getAppDisplay().isPad()) {
            if (bar.isShowing()) {
                bar.show();
            }
        }

        if (bar.propertyBar.isVisible() && bar.orientation != AppContext.getInstance().getAppDisplay().getScreenWidth()) {
            bar.dismissPropertyBar();
        }
    }
}
