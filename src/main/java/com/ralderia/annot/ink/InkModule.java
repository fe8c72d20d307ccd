package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.read.ReaderContext;

/**
 * The eraser: a tool that removes the parts of ink strokes it is dragged over, with its toolbar
 * items and the back key handling.
 */
public class InkModule implements AppModule {
    ReaderContext host;
    EraserToolHandler eraser;
    private AppLifecycleListener activityListener;

    @Override
    public boolean loadModule() {
        host = AppContext.getInstance().getReaderContext();
        eraser = new EraserToolHandler();
        activityListener = new InkActivityListener(this);
        host.getToolManager().addTool(eraser);
        eraser.registerHandlers();
        host.registerLifecycleListener(activityListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        host.getToolManager().removeTool(eraser);
        host.unregisterLifecycleListener(activityListener);
        return true;
    }

    @Override
    public String getName() {
        return "InkModule";
    }
}
