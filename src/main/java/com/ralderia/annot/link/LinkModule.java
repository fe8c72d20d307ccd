/*
 * Plugs link annotations into the app. Loading creates the link annotation handler and a tool
 * around it, registers both with the tool manager and subscribes to document events. Unloading
 * undoes each registration.
 */
package com.ralderia.annot.link;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.DocEventListener;

public class LinkModule implements AppModule {
    LinkAnnotHandler linkHandler;
    private LinkTool linkHelper;
    /**
     * Created with the module, so the same instance is registered in loadModule and unregistered
     * in unloadModule.
     */
    DocEventListener docOpenedListener = new DocumentOpenedListener(this);

    @Override
    public boolean loadModule() {
        // The handler must exist before the tool that wraps it, and before any document-opened
        // event reaches docOpenedListener.
        this.linkHandler = new LinkAnnotHandler();
        this.linkHelper = new LinkTool(this.linkHandler);
        AppContext.getInstance().getReaderContext().getToolManager().addAnnotHandler(this.linkHandler);
        AppContext.getInstance().getReaderContext().getToolManager().addTool(this.linkHelper);
        AppContext.getInstance().getEventManager().registerListener(this.docOpenedListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getReaderContext().getToolManager().removeTool(this.linkHelper);
        AppContext.getInstance().getReaderContext().getToolManager().removeAnnotHandler(this.linkHandler);
        AppContext.getInstance().getEventManager().unregisterListener(this.docOpenedListener);
        return true;
    }

    @Override
    public String getName() {
        return "LinkModule";
    }
}
