package com.ralderia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fx.reader.accountmodule.view.ExchangeCodeActivity;

/**
 * Starts the app's other screens from the main activity (or as a new task without one).
 */
public class ActivityLauncher {
    public static final String EXTRA_FROM_HELP = "from_help";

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

    /** Opens the activation-code page. */
    public void startActivation(boolean fromHelp) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_FROM_HELP, fromHelp);
        startActivity(ExchangeCodeActivity.class, extras);
    }
}
