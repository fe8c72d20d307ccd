package com.ralderia.module.guest;

import com.ralderia.app.AppModule;

/**
 * Registered only when no account service is available: marks that the program runs in guest mode.
 */
public class GuestModule implements AppModule {

    @Override
    public String getName() {
        return "GuestModule";
    }
}
