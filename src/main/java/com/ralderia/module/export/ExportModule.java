package com.ralderia.module.export;

import com.ralderia.app.AppModule;

/**
 * Registers the export part under its name; the export dialogs of the reader do the work.
 */
public class ExportModule implements AppModule {

    @Override
    public String getName() {
        return "ExportModule";
    }
}
