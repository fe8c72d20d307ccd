package com.ralderia.annot.tm.squiggly;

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
 * Squiggly annotations: the creation tool (squigglyTool), the handler that edits existing ones
 * (polyLineTool) and custom toolbar item 159. thickness is the property bar's second value, the
 * opacity.
 */
public class SquigglyController implements AppModule {
    ReaderContext reader;

    AnnotEventListener squigglyTool;
    SquigglyAnnotHandler polyLineTool;
    final SquigglyStyleSaver handler = new SquigglyStyleSaver(this);

    CustomToolbarController.ToolSlot slot;
    CustomToolbarController.ToolbarCallback toolbarCallback;

    int color;
    int thickness;
    int prevColor;
    int prevThickness;

    private final AppLifecycleAdapter lifecycleListener = new SquigglyActivityListener(this);
    private final SelectionChangeListener selectionListener = new SquigglyDocChangeListener(this);
    private final SquigglyAnnotEventListener itemListener = new SquigglyAnnotEventListener(this);
    private final PropertyBarActions.PropertyListener propertyListener = new SquigglyPropertyListener(this);

    @Override
    public boolean loadModule() {
        reader = AppContext.getInstance().getReaderContext();
        color = DisplayUtil.getInt("Squiggly", "Color", PropertyBarActions.fillColors[0]);
        thickness = DisplayUtil.getInt("Squiggly", "Opacity", 255);

        squigglyTool = new AnnotEventListener();
        squigglyTool.setProperties(color, thickness);
        polyLineTool = new SquigglyAnnotHandler();
        polyLineTool.setListener(squigglyTool);
        polyLineTool.setPropertyBarListener(propertyListener);

        reader.getToolManager().addTool(squigglyTool);
        reader.getToolManager().addAnnotHandler(polyLineTool);
        reader.registerLifecycleListener(lifecycleListener);
        AppContext.getInstance().getEventManager().registerListener(selectionListener);
        reader.getMainFrame().getCustomToolbarController().registerListener(159, itemListener);
        reader.getMainFrame().getAnnotToolbar().putStyle(159, new MarkupToolStyle(squigglyTool));
        return true;
    }

    @Override
    public boolean unloadModule() {
        handler.onChanged(null);
        reader.getToolManager().removeTool(squigglyTool);
        reader.getToolManager().removeAnnotHandler(polyLineTool);
        reader.unregisterLifecycleListener(lifecycleListener);
        AppContext.getInstance().getEventManager().unregisterListener(selectionListener);
        reader.getMainFrame().getCustomToolbarController().unregisterListener(159, itemListener);
        return true;
    }

    @Override
    public String getName() {
        return "SquigglyController";
    }
}
