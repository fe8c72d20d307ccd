package com.ralderia.app.plat;

import com.ralderia.app.AppContext;
import com.ralderia.config.ModuleRegistry;

/**
 * The Application the manifest names: sets up the app-wide context and registers the modules
 * before the first activity starts.
 */
public class AppApplication extends FxApplication {
    @Override
    public void initApplication() {
        super.initApplication();
        AppContext.getInstance().init(this);
        ModuleRegistry.registerModules();
    }
}
