package com.ralderia.module.splash;

import android.view.MotionEvent;
import android.view.View;

/**
 * "Skip" closes the splash ad.
 */
class SkipTouchListener implements View.OnTouchListener {
    final SplashModule module;

    SkipTouchListener(SplashModule module) {
        this.module = module;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (module.timer != null)
                module.timer.cancel();
            module.releaseAdViews();
        }
        return true;
    }
}
