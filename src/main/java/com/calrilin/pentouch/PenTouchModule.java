package com.calrilin.pentouch;

import android.view.MotionEvent;

import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;

/**
 * Pen touch on stylus devices: when on, only the pen draws and fingers move the page. The choice
 * is the "penTouch" preference.
 */
public class PenTouchModule implements AppModule {
    static final String prefKey = "penTouch";
    private boolean enabled;

    @Override
    public String getName() {
        return "PenTouchModule";
    }

    @Override
    public boolean loadModule() {
        enabled = prefs().getBoolean(prefKey, false);
        return true;
    }

    public void enablePenTouch() {
        enabled = true;
        prefs().putBoolean2(prefKey, true);
    }

    public void disablePenTouch() {
        enabled = false;
        prefs().putBoolean2(prefKey, false);
    }

    public boolean isPenTouchEnabled() {
        return enabled;
    }

    /** Whether the event may draw: any touch while pen touch is off, only the pen while on. */
    public boolean acceptsDrawing(MotionEvent event) {
        return !enabled || event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
    }

    PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext());
    }
}
