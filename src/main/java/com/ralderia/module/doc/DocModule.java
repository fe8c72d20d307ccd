package com.ralderia.module.doc;

import com.ralderia.app.AppModule;

/**
 * Registers the document part of the program under its name; the reader and its tools do the work.
 */
public class DocModule implements AppModule {

    @Override
    public String getName() {
        return "DocModule";
    }
}
