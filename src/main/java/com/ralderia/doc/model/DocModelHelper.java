package com.ralderia.doc.model;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.read.ReaderContext;

/**
 * Module of the document model: makes sure the reader has the "Default" annotation handler that
 * takes the annotation types no other module handles.
 */
public class DocModelHelper implements AppModule {
    private DefAnnotHandler defaultHandler;

    @Override
    public String getName() {
        return "DocModelHelper";
    }

    @Override
    public boolean loadModule() {
        ReaderContext reader = AppContext.getInstance().getReaderContext();
        if (reader != null && reader.getToolManager().getAnnotHandler(DefAnnotHandler.TYPE) == null) {
            defaultHandler = new DefAnnotHandler();
            reader.getToolManager().addAnnotHandler(defaultHandler);
        }
        return true;
    }

    @Override
    public boolean unloadModule() {
        ReaderContext reader = AppContext.getInstance().getReaderContext();
        if (reader != null && defaultHandler != null) {
            reader.getToolManager().removeAnnotHandler(defaultHandler);
            defaultHandler = null;
        }
        return true;
    }
}
