package com.ralderia.annot.inserttext;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Insert text and replace text: a creation tool for each (toolbar items 162 and 161) and the
 * handler of existing carets.
 */
public class InsertTextPanel implements AppModule {
    ReaderContext host;
    InsertTextTool insertToolHandler;
    InsertTextTool replaceToolHandler;
    CaretAnnotHandler annotHandler;
    private PropertyBarActions.PropertyListener propertyListener;
    private CustomToolbarController.ItemListener insertItemListener;
    private CustomToolbarController.ItemListener replaceItemListener;

    @Override
    public boolean loadModule() {
        host = AppContext.getInstance().getReaderContext();
        insertToolHandler = new InsertTextTool(1);
        replaceToolHandler = new InsertTextTool(2);
        annotHandler = new CaretAnnotHandler();
        propertyListener = new InsertTextColorListener(this);
        insertItemListener = new InsertTextSelectionListener(insertToolHandler);
        replaceItemListener = new ReplaceTextSelectionListener(replaceToolHandler);

        host.getToolManager().addTool(insertToolHandler);
        host.getToolManager().addTool(replaceToolHandler);
        host.getToolManager().addAnnotHandler(annotHandler);
        host.getMainFrame().getPropertyBar().setPropertyListener(propertyListener);
        host.getMainFrame().getAnnotToolbar().putStyle(162, new InsertTextItemListener(insertToolHandler));
        host.getMainFrame().getAnnotToolbar().putStyle(161, new ReplaceTextItemListener(replaceToolHandler));
        host.getMainFrame().getCustomToolbarController().registerListener(162, insertItemListener);
        host.getMainFrame().getCustomToolbarController().registerListener(161, replaceItemListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        host.getToolManager().removeTool(insertToolHandler);
        host.getToolManager().removeTool(replaceToolHandler);
        host.getToolManager().removeAnnotHandler(annotHandler);
        host.getMainFrame().getCustomToolbarController().unregisterListener(162, insertItemListener);
        host.getMainFrame().getCustomToolbarController().unregisterListener(161, replaceItemListener);
        return true;
    }

    @Override
    public String getName() {
        return "InsertTextModule";
    }
}
