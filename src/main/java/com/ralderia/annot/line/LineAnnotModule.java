package com.ralderia.annot.line;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.read.ReaderContext;

/**
 * Line and arrow annotations: one handler that edits existing lines and arrows, and one
 * creation tool for each kind.
 */
public class LineAnnotModule implements AppModule {
    protected ReaderContext readerContext;

    protected LineGeometry geometry;

    protected LineTool lineTool;
    protected LineTool arrowTool;

    protected LineAnnotHandler annotHandler;

    @Override
    public boolean loadModule() {
        readerContext = AppContext.getInstance().getReaderContext();

        geometry = new LineGeometry(this);
        lineTool = new LineTool(geometry, "Line");
        arrowTool = new LineTool(geometry, "LineArrow");
        annotHandler = new LineAnnotHandler(geometry);
        // the tools make their lines through the handler
        lineTool.lineFactory = annotHandler;
        arrowTool.lineFactory = annotHandler;

        readerContext.getToolManager().addTool(lineTool);
        readerContext.getToolManager().addTool(arrowTool);
        readerContext.getToolManager().addAnnotHandler(annotHandler);

        lineTool.initTool();
        arrowTool.initTool();
        return true;
    }

    @Override
    public boolean unloadModule() {
        readerContext.getToolManager().removeTool(lineTool);
        readerContext.getToolManager().removeTool(arrowTool);
        readerContext.getToolManager().removeAnnotHandler(annotHandler);
        return true;
    }

    @Override
    public String getName() {
        return "LineAnnotModule";
    }
}
