package com.ralderia.extra;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;

/**
 * Registered with the guest module when no account service is available: while loaded, the
 * settings say the app runs in guest mode (AppSettings "guest_mode").
 */
public class GuestModeSettingModule implements AppModule {
    public static final String KEY_GUEST_MODE = "guest_mode";

    @Override
    public String getName() {
        return "GuestMode";
    }

    @Override
    public boolean loadModule() {
        AppContext.getInstance().getSettings().putBoolean(KEY_GUEST_MODE, true);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getSettings().putBoolean(KEY_GUEST_MODE, false);
        return true;
    }
}
