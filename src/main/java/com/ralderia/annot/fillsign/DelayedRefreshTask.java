package com.ralderia.annot.fillsign;

/**
 * Shows the menu of the given kind again once the editor has moved.
 */
class DelayedRefreshTask implements Runnable {
    final FillSignTool tool;
    final int mode;

    DelayedRefreshTask(FillSignTool tool, int mode) {
        this.tool = tool;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (tool.isEditorShowing() || tool.currentItem != null) {
            tool.showMenu(mode);
        }
    }
}
