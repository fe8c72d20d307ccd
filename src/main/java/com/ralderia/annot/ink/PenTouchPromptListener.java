/*
 * Handles the pen touch prompt dialog, setting the "penPrompt" preference to true whether the
 * dialog is dismissed or pen touch is enabled. Enabling also sets "penTouch" and, if a module
 * named PenTouchModule is registered, switches pen touch on in it.
 */
package com.ralderia.annot.ink;

import com.calrilin.pentouch.PenTouchDialog;
import com.calrilin.pentouch.PenTouchModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

class PenTouchPromptListener implements PenTouchDialog.Callback
{
    final InkToolHandler session;

    PenTouchPromptListener(InkToolHandler session)
    {
        this.session = session;
    }

    @Override
    public void onDismiss()
    {
        PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2("penPrompt", true);
    }

    @Override
    public void onEnablePenTouch()
    {
        PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2("penPrompt", true);
        PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2("penTouch", true);
        AppModule module = AppContext.getInstance().getModuleByName("PenTouchModule");
        // If that module is missing, only the stored preferences change.
        if (module != null)
            ((PenTouchModule) module).enablePenTouch();
    }
}
