package com.ralderia.annot.fillsign;

/**
 * Runs once a new text item's editor is laid out: brings its caret into view.
 */
class PostCreateTask implements Runnable {
    final FillSignTool tool;

    PostCreateTask(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        if (tool.isEditorShowing()) {
            tool.scrollCursorIntoView();
        }
    }
}
