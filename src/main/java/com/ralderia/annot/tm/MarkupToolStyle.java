package com.ralderia.annot.tm;

import com.ralderia.doc.DocSelection;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Annotation-toolbar item of a text markup tool (underline, squiggly, strikeout). Selecting it
 * makes the tool current; deselecting it clears the current tool.
 */
public class MarkupToolStyle extends AnnotToolbar.EmptyAnnotStyle {
    final TextMarkupTool tool;

    public MarkupToolStyle(TextMarkupTool tool) {
        this.tool = tool;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            tool.reader.getToolManager().setActiveTool(tool);
            tool.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else {
            tool.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public int getColor() {
        return tool.color;
    }
}
