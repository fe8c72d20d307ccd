package com.ralderia.annot.tm.highlight;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Highlight annotations: the tool that highlights selected text or an area, the handler that
 * edits existing highlights, and the custom toolbar items for both modes (157 text, 163 area).
 */
public class HighlightController implements AppModule {
    ReaderContext readerContext;

    HighlightTool highlightTool;
    HighlightAnnotHandler annotHandler;

    /**
     * The toolbar slot in use while a highlight item is checked, and the callback that refreshes
     * it.
     */
    CustomToolbarController.ToolSlot selectedSlot;
    CustomToolbarController.ToolbarCallback callback;

    int color;
    int opacity;
    /**
     * The style in use before a toolbar slot took over, put back when the slot is unchecked.
     */
    int savedColor;
    int savedOpacity;

    final StyleSaver styleSaver = new StyleSaver(this);
    private final CommentReadListener textItemListener = new CommentReadListener(this);
    private final AreaCommentReadListener areaItemListener = new AreaCommentReadListener(this);
    private final DocChangeListener toolChangeListener = new DocChangeListener(this);
    private final PropertyBarActions.PropertyListener propertyListener = new StyleChangeListener(this);

    @Override
    public boolean loadModule() {
        readerContext = AppContext.getInstance().getReaderContext();

        color = DisplayUtil.getInt("Highlight", "Color", PropertyBarActions.fillColors[0]);
        opacity = DisplayUtil.getInt("Highlight", "Opacity", 255);

        highlightTool = new HighlightTool();
        highlightTool.setColorAndOpacity(color, opacity);
        highlightTool.setPropertyListener(propertyListener);
        annotHandler = new HighlightAnnotHandler();
        annotHandler.setListener(highlightTool);
        annotHandler.setBarItem(propertyListener);

        readerContext.getToolManager().addTool(highlightTool);
        readerContext.getToolManager().addAnnotHandler(annotHandler);
        readerContext.getToolManager().registerToolChangeListener(toolChangeListener);
        readerContext.getMainFrame().getCustomToolbarController().registerListener(157, textItemListener);
        readerContext.getMainFrame().getCustomToolbarController().registerListener(163, areaItemListener);
        readerContext.registerLifecycleListener(styleSaver);
        return true;
    }

    @Override
    public boolean unloadModule() {
        styleSaver.onActivityEvent(null);
        highlightTool.clearPropertyListener();
        annotHandler.clearBarItem();
        readerContext.getToolManager().removeTool(highlightTool);
        readerContext.getToolManager().removeAnnotHandler(annotHandler);
        readerContext.getToolManager().unregisterToolChangeListener(toolChangeListener);
        readerContext.getMainFrame().getCustomToolbarController().unregisterListener(157, textItemListener);
        readerContext.getMainFrame().getCustomToolbarController().unregisterListener(163, areaItemListener);
        readerContext.unregisterLifecycleListener(styleSaver);
        return true;
    }

    @Override
    public String getName() {
        return "HighlightController";
    }
}
