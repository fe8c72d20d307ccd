package com.ralderia.app.frame;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;

import java.util.List;

/**
 * The answer to one permission request: when an essential permission was refused the user is
 * shown why it is needed (with a way to the app settings); the caller is told either way.
 */
class PermissionResultCallback extends SimpleCallback<Void, Void, Void> {
    final AppActivity activity;
    final boolean essential;
    final List<String> asked;
    final String message;
    final ResultCallback<Void, Void, Void> callback;

    PermissionResultCallback(AppActivity activity, boolean essential, List<String> asked, String message,
                             ResultCallback<Void, Void, Void> callback) {
        this.activity = activity;
        this.essential = essential;
        this.asked = asked;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean granted, Void p1, Void p2, Void p3) {
        if (!granted && essential && !asked.isEmpty()) {
            activity.showPermissionDenied(asked.get(0), message);
        }
        callback.onResult(granted, null, null, null);
    }
}
