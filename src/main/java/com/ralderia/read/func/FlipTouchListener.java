/*
 * While auto flip runs, a single tap toggles the top bar and progress panel together.
 */
package com.ralderia.read.func;

import android.view.MotionEvent;
import android.view.View;

import com.ralderia.doc.DocView;

class FlipTouchListener implements DocView.TouchEventListener {
    final AutoFlipModule owner;

    FlipTouchListener(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        if (AutoFlipModule.isRunning) {
            // Only ACTION_DOWN toggles, so one tap changes visibility once.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (owner.panel.getVisibility() == View.VISIBLE) {
                    owner.panel.setVisibility(View.INVISIBLE);
                    owner.topBar.getView().setVisibility(View.INVISIBLE);
                } else {
                    owner.panel.setVisibility(View.VISIBLE);
                    owner.topBar.getView().setVisibility(View.VISIBLE);
                }
            }

        }
        // Returns false so the doc view still handles the tap itself.
        return false;
    }

    /**
     * Raw touch events are ignored.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
    }

        /**
         * Does not consume touch-up events.
         */
        public boolean onTouchUpEvent(MotionEvent event) {
        return false;
    }
}
