/*
 * Routes activity lifecycle callbacks into the ink module's tool session and annot handler. On
 * start, it empties the handler's toolbar action list.
 */
package com.ralderia.annot.ink;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class ActivityListener extends AppLifecycleAdapter
{
    final InkAnnotModule module;

    ActivityListener(InkAnnotModule module)
    {
        this.module = module;
    }

    @Override
    public void onStart(Activity activity)
    {
        module.annotHandler.clearToolbarActions();
    }

    @Override
    public boolean onKeyDown(Activity act, int keyCode, KeyEvent event)
    {
        // Short-circuit: the annot handler sees the key only when the tool session returns false.
        return module.inkSession.onKeyDown(keyCode, event)
                || module.annotHandler.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig)
    {
        module.inkSession.onConfigurationChanged(newConfig);
    }
}
