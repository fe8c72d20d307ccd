/*
 * Touch handler for the web view on phones. When a finger lifts, it hides the bottom navigation
 * bar and shows the floating button that ShowBarClickListener uses to bring the bar back.
 */
package com.ralderia.module.jscore;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class HideBarTouchListener
    implements android.view.View.OnTouchListener
{
    final RelativeLayout barLayout;
    final ImageView showButton;
    final WebPageDialogTask task;

    HideBarTouchListener(WebPageDialogTask task, RelativeLayout rlayout, ImageView imageview)
    {
        this.task = task;
        barLayout = rlayout;
        showButton = imageview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            barLayout.setVisibility(View.GONE);
            showButton.setVisibility(View.VISIBLE);
        }

        // Returning false leaves the touch unconsumed, so the WebView still scrolls and receives
        // taps.
        return false;
    }
}
