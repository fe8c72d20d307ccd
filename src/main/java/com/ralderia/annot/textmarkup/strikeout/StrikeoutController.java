package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.annot.tm.MarkupToolStyle;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Strikeout annotations: the creation tool (markupTool), the handler that edits existing
 * strikeouts (polyLineTool) and custom toolbar item 160. lineWidth is the property bar's second
 * value, the opacity.
 */
public class StrikeoutController implements AppModule {
    ReaderContext reader;

    UndoController markupTool;
    StrikeOutHandler polyLineTool;
    final StrikeoutStyleSaver annotSelector = new StrikeoutStyleSaver(this);

    CustomToolbarController.ToolSlot selectedSlot;
    CustomToolbarController.ToolbarCallback toolbarCallback;

    int color;
    int lineWidth;
    int savedColor;
    int savedWidth;

    private final SelectionChangeListener selectionListener = new StrikeoutDocListener(this);
    private final StrikeoutSelectionListener itemListener = new StrikeoutSelectionListener(this);
    private final PropertyBarActions.PropertyListener propertyListener = new StrikeoutPropertyListener(this);

    @Override
    public boolean loadModule() {
        reader = AppContext.getInstance().getReaderContext();
        color = DisplayUtil.getInt("StrikeOut", "Color", PropertyBarActions.fillColors[0]);
        lineWidth = DisplayUtil.getInt("StrikeOut", "Opacity", 255);

        markupTool = new UndoController();
        markupTool.setProperties(color, lineWidth);
        polyLineTool = new StrikeOutHandler();
        polyLineTool.setCallback(markupTool);
        polyLineTool.setPropertyListener(propertyListener);

        reader.getToolManager().addTool(markupTool);
        reader.getToolManager().addAnnotHandler(polyLineTool);
        AppContext.getInstance().getEventManager().registerListener(selectionListener);
        reader.getMainFrame().getCustomToolbarController().registerListener(160, itemListener);
        reader.getMainFrame().getAnnotToolbar().putStyle(160, new MarkupToolStyle(markupTool));
        return true;
    }

    @Override
    public boolean unloadModule() {
        annotSelector.notifyChanged(null);
        polyLineTool.clearPropertyListener();
        reader.getToolManager().removeTool(markupTool);
        reader.getToolManager().removeAnnotHandler(polyLineTool);
        AppContext.getInstance().getEventManager().unregisterListener(selectionListener);
        reader.getMainFrame().getCustomToolbarController().unregisterListener(160, itemListener);
        return true;
    }

    @Override
    public String getName() {
        return "StrikeoutController";
    }
}
