package com.ralderia.module.textselect;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.doc.ToolRegistry;

/**
 * Adds the text selection tool (select, copy, mark up, speak) to the reader's tools.
 */
public class TextSelectModule implements AppModule {
    private TextSelectTool tool;

    @Override
    public String getName() {
        return "TextSelectModule";
    }

    @Override
    public boolean loadModule() {
        tool = new TextSelectTool();
        AppContext.getInstance().getReaderContext().getToolManager().addTool(tool);
        // the tool answers page touches while no other tool is active: its loupe is ready from the start
        tool.onActivate();
        return true;
    }

    @Override
    public boolean unloadModule() {
        if (tool != null) {
            ToolRegistry tools = AppContext.getInstance().getReaderContext().getToolManager();
            if (tools.getActiveTool() == tool)
                tools.setActiveTool(null);
            tools.removeTool(tool);
            tool = null;
        }
        return true;
    }
}
