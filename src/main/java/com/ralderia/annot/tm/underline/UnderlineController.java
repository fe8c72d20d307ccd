package com.ralderia.annot.tm.underline;

import com.ralderia.annot.tm.MarkupToolStyle;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Underline annotations: the creation tool, the handler that edits existing underlines
 * (polyTool) and custom toolbar item 158. width is the line width of new underlines.
 */
public class UnderlineController implements AppModule {
    ReaderContext reader;

    UndoController tool;
    UnderlineAnnotHandler polyTool;
    final UnderlineStyleSaver selector = new UnderlineStyleSaver(this);

    CustomToolbarController.ToolSlot selectedSlot;
    CustomToolbarController.ToolbarCallback callback;

    int color;
    float width;
    int savedColor;
    float savedWidth;

    private final AppLifecycleAdapter lifecycleListener = new UnderlineActivityListener(this);
    private final SelectionChangeListener selectionListener = new UnderlineDocumentListener(this);
    private final UnderlineSelectionListener itemListener = new UnderlineSelectionListener(this);
    private final PropertyBarActions.PropertyListener propertyListener = new UnderlinePropertyListener(this);

    @Override
    public boolean loadModule() {
        reader = AppContext.getInstance().getReaderContext();
        color = DisplayUtil.getInt("Underline", "Color", PropertyBarActions.fillColors[0]);
        width = AppContext.getInstance().getPreferences().getFloat("Underline", "Width", 1.0f);

        tool = new UndoController();
        tool.setStyle(color, width);
        polyTool = new UnderlineAnnotHandler();
        polyTool.setUndoController(tool);
        polyTool.setPropertyBarListener(propertyListener);

        reader.getToolManager().addTool(tool);
        reader.getToolManager().addAnnotHandler(polyTool);
        reader.registerLifecycleListener(lifecycleListener);
        AppContext.getInstance().getEventManager().registerListener(selectionListener);
        reader.getMainFrame().getCustomToolbarController().registerListener(158, itemListener);
        reader.getMainFrame().getAnnotToolbar().putStyle(158, new MarkupToolStyle(tool));
        return true;
    }

    @Override
    public boolean unloadModule() {
        selector.refresh(null);
        polyTool.clearPropertyListener();
        reader.getToolManager().removeTool(tool);
        reader.getToolManager().removeAnnotHandler(polyTool);
        reader.unregisterLifecycleListener(lifecycleListener);
        AppContext.getInstance().getEventManager().unregisterListener(selectionListener);
        reader.getMainFrame().getCustomToolbarController().unregisterListener(158, itemListener);
        return true;
    }

    @Override
    public String getName() {
        return "UnderlineController";
    }
}
