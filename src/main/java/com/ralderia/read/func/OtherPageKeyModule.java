/*
 * Registers DpadKeyListener with the reader on load and removes the same instance on unload;
 * holding it in one field keeps the two calls paired.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;

public class OtherPageKeyModule implements AppModule {
    private AppLifecycleListener keyListener = new DpadKeyListener(this);

    @Override
    public boolean loadModule() {
        AppContext.getInstance().getReaderContext().registerDocEventListener(keyListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getReaderContext().unregisterDocEventListener(keyListener);
        return true;
    }

    @Override
    public String getName() {
        return "KeyBoardForOtherPage";
    }
}
