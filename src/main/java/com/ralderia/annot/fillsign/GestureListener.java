package com.ralderia.annot.fillsign;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A long press in the editor remembers where it was and opens the long-press menu.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final FillSignTool tool;

    GestureListener(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        tool.longPressPoint.set(e.getX(), e.getY());
        tool.showMenu(FillSignTool.LONG_PRESS_MENU_TYPE);
    }
}
