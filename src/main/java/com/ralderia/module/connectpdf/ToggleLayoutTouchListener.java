/*
 * Touch handler that, when a touch is released, hides the control layout and shows its image,
 * undoing what ShowLayoutClickListener does.
 */
package com.ralderia.module.connectpdf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ToggleLayoutTouchListener implements View.OnTouchListener {
    final ImageView controlImage;
    final RelativeLayout controlLayout;
    final ConnectPdfTool tool;

    ToggleLayoutTouchListener(ConnectPdfTool tool, RelativeLayout relativeLayout, ImageView imageView) {
        this.tool = tool;
        this.controlLayout = relativeLayout;
        this.controlImage = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP acts; down and move events pass through unchanged.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        this.controlLayout.setVisibility(View.GONE);
        this.controlImage.setVisibility(View.VISIBLE);
        // Returning false leaves the touch unconsumed, so the view's own handling still receives
        // the event.
        return false;
    }
}
