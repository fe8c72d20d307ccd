/*
 * Swallows every touch on the view it is attached to by returning true, so views underneath never
 * receive it.
 */
package com.ralderia.read.func;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final CropModule owner;

    ConsumeTouchListener(CropModule outer) {
        owner = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
