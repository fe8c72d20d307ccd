/*
 * Handles the back key and configuration changes for the callout feature. Back first leaves
 * callout creation mode, or else deselects a callout annotation that is being edited, and the key
 * is consumed in both cases. After a configuration change while the tool is active and the
 * property bar is showing, a refresh task is posted on the root layout with a 300 ms delay.
 */
package com.ralderia.annot.ft.callout;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.doc.DocSelection;

class CalloutKeyListener extends AppLifecycleAdapter {
    final CalloutModule owner;

    CalloutKeyListener(CalloutModule m) {
        owner = m;
    }

    @Override
    public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        // Repeats of a held key are not consumed, so only the initial press acts.
        if (event.getRepeatCount() != 0)
            return false;

        // The creation tool is checked before the annotation handler, so one press undoes only one
        // of the two states.
        if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
            return true;
        } else if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.toolHandler) {
            owner.reader.getDocView().getDocument().setCurrentAnnot(null, true);
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
            if (owner.propertyBar.isVisible()) {
                owner.app.getReaderContext().getMainFrame().getRootLayout().postDelayed(new CalloutDelayedRefresh(this), 300);
            }
        }
    }
}
