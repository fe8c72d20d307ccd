/*
 * Wires the ink annotation feature into the reader. The constructor builds its three listeners.
 * loadModule creates the shared path helper, the ink tool and its annot handler, links the tool
 * back to the handler and registers everything. unloadModule removes the registrations and
 * destroys the tool.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.doc.DocView;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.DocumentChangeListener;

public class InkAnnotModule implements AppModule
{
    protected AppContext app;
    protected ReaderContext reader;

    protected InkPathUtils inkHelper;

    protected InkAnnotHandler annotHandler;
    protected InkToolHandler inkSession;

    DocView.DocumentListener documentListener;
    DocumentChangeListener readListener;
    AppLifecycleAdapter activityListener;

    public InkAnnotModule()
    {
        documentListener = new DocumentListener(this);
        // The ink ViewChangeListener fills the reader's DocumentChangeListener slot and forwards
        // view state changes.
        readListener = new ViewChangeListener(this);
        activityListener = new ActivityListener(this);
    }

    @Override
    public boolean loadModule()
    {
        app = AppContext.getInstance();
        reader = app.getReaderContext();

        inkHelper = new InkPathUtils();
        inkSession = new InkToolHandler(inkHelper);
        annotHandler = new InkAnnotHandler(inkSession, inkHelper);
        // The tool and handler reference each other: the handler got the tool in its constructor,
        // and the tool gets the handler here, before init runs.
        inkSession.annotRenderer = annotHandler;

        reader.getToolManager().addTool(inkSession);
        reader.getToolManager().addAnnotHandler(annotHandler);
        reader.registerDocumentChangeListener(readListener);
        reader.getDocView().registerDocumentListener(documentListener);
        reader.registerLifecycleListener(activityListener);
        inkSession.init();
        inkSession.registerListeners();
        // Reports success unconditionally.
        return true;
    }

    @Override
    public boolean unloadModule()
    {
        reader.getToolManager().removeTool(inkSession);
        reader.getToolManager().removeAnnotHandler(annotHandler);
        reader.unregisterDocumentChangeListener(readListener);
        reader.getDocView().unregisterDocumentListener(documentListener);
        reader.unregisterLifecycleListener(activityListener);
        inkSession.destroy();
        return true;
    }

    @Override
    public String getName()
    {
        return "InkAnnot";
    }
}
