package com.ralderia.home.file;

import com.ralderia.app.AppModule;

/**
 * The file module of the home side, kept by AppContext under its name.
 */
public class FileHomeModule implements AppModule {

    @Override
    public String getName() {
        return "file";
    }
}
