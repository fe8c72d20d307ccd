package com.ralderia.annot.fillsign;

import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The text menu of the editor, shown just below it while the keyboard is up.
 */
class ContextMenu extends PopupWindow {
    final FillSignTool tool;

    ContextMenu(FillSignTool tool) {
        super(tool.getTextEditor().getContext());
        this.tool = tool;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    void show() {
        if (!isShowing() && tool.isEditorShowing()) {
            showAsDropDown(tool.getTextEditor());
        }
    }

    void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
