/*
 * Saves the callout tool's default style to module-scoped display settings when the activity
 * pauses. It reads color, opacity, font name, font size and border type straight from the owning
 * module's fields.
 */
package com.ralderia.annot.ft.callout;

import android.app.Activity;

import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.event.AppLifecycleAdapter;

class CalloutActivityListener extends AppLifecycleAdapter {
    final CalloutModule owner;

    CalloutActivityListener(CalloutModule m) {
        owner = m;
    }
    
    @Override
    public void onPause(Activity activity) {
        // Skipped while a custom toolbar slot is current, because the module fields then hold that
        // slot's style rather than the user's defaults.
        if (owner.currentItem != null)
            return;
        
        DisplayUtil.putInt(CalloutModule.MODULE_NAME, "Color", owner.color);
        DisplayUtil.putInt(CalloutModule.MODULE_NAME, "Opacity", owner.opacity);
        DisplayUtil.putString(CalloutModule.MODULE_NAME, "FontName", owner.fontName);
        DisplayUtil.putFloat(CalloutModule.MODULE_NAME, "FontSize", owner.fontSize);
        DisplayUtil.putInt(CalloutModule.MODULE_NAME, "BorderType", owner.borderType);
    }
}
