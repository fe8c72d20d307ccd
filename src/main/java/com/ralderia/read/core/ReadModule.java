package com.ralderia.read.core;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;

/**
 * The reader itself as a module: registering it builds the reader frame and hooks the reader to
 * the application's events, before the reader's feature modules load.
 */
public class ReadModule implements AppModule {

    public static final String NAME = "ReadModule";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean loadModule() {
        AppContext.getInstance().getReaderContext().initModules();
        return true;
    }
}
