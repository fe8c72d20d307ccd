package com.ralderia.annot.tm.highlight;

/**
 * Only holds the shared reader state and adds no behaviour of its own.
 */
class ToolHolder extends com.ralderia.app.listener.BaseListener {
    final HighlightController tool;

    ToolHolder(HighlightController tool) {
        this.tool = tool;
    }

    /** Events reach the highlight tool directly; the holder ignores them. */
    @Override
    public void onEvent(int type) {
    }
}
