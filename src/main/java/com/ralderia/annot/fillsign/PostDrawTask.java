package com.ralderia.annot.fillsign;

/**
 * Runs after the selected item was drawn: the magnifier, while shown, is redrawn with it.
 */
class PostDrawTask implements Runnable {
    final FillSignTool tool;

    PostDrawTask(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        if (tool.getPopupView().getParent() != null) {
            tool.getPopupView().invalidate();
        }
    }
}
