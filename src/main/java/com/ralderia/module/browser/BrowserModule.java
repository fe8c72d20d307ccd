package com.ralderia.module.browser;

import android.app.Activity;
import android.content.Intent;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;

/**
 * The web page and file to PDF part: CreatePdfPanel shows the browser and the pickers; this module
 * hands the main activity's picker results to the panel on screen.
 */
public class BrowserModule implements AppModule {

    /** The panel shown last; its gallery picker result comes back through the activity. */
    private static CreatePdfPanel activePanel;

    private final AppLifecycleListener resultListener = new AppLifecycleListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            CreatePdfPanel panel = activePanel;
            if (panel != null) {
                panel.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    };

    static void setActivePanel(CreatePdfPanel panel) {
        activePanel = panel;
    }

    @Override
    public String getName() {
        return "BrowserModule";
    }

    @Override
    public boolean loadModule() {
        AppContext.getInstance().getEventManager().registerListener(resultListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getEventManager().unregisterListener(resultListener);
        activePanel = null;
        return true;
    }
}
