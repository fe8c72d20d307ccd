package com.ralderia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's other screens from the main activity (or as a new task without one), and runs
 * the update check that the help page asks for.
 */
public class ActivityLauncher {
    public void startActivity(Class<?> target, Bundle extras) {
        AppContext app = AppContext.getInstance();
        Context from = app.getMainActivity() != null ? app.getMainActivity() : app.getApplicationContext();
        Intent intent = new Intent(from, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * The help page's "check for updates" row: the main activity's update check, with its progress
     * and its answer shown when the user asked for it.
     */
    public void startActivation(boolean userAsked) {
        AppContext.getInstance().getMainActivity().checkUpdate(userAsked);
    }
}
