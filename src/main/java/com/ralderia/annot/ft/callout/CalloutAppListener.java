package com.ralderia.annot.ft.callout;

import android.app.Activity;

import com.ralderia.app.event.AppLifecycleAdapter;

/**
 * When the activity stops, a callout still being typed is finished, so its text is not lost.
 */
class CalloutAppListener extends AppLifecycleAdapter {
    final CalloutModule owner;

    CalloutAppListener(CalloutModule owner) {
        this.owner = owner;
    }

    @Override
    public void onStop(Activity activity) {
        if (owner.calloutHandler != null && owner.calloutHandler.isEditing) {
            owner.calloutHandler.onDeactivate();
        }
    }
}
