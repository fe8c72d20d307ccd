package com.ralderia.module.splash;

import com.ralderia.app.event.ModuleEventListener;

/**
 * The account module came up while the ad shows: members get the ad hidden.
 */
class SplashModuleListener implements ModuleEventListener {
    final SplashModule module;

    SplashModuleListener(SplashModule module) {
        this.module = module;
    }

    @Override
    public void onModuleLoaded(String name) {
        if ("foxitaccount".equals(name) && module.adLayout != null && SplashModule.adContainer != null)
            module.updateAdVisibility();
    }
}
