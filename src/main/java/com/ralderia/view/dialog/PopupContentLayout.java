package com.ralderia.view.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The frame of a PopupDialogFragment's content. It takes the touches that land on it, so that only
 * touches beside the content reach the window and close the popup.
 */
class PopupContentLayout extends RelativeLayout {

    final PopupDialogFragment owner;

    PopupContentLayout(PopupDialogFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
