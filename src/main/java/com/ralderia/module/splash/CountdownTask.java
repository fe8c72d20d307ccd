package com.ralderia.module.splash;

import java.util.TimerTask;

/**
 * Ticks each second while the splash ad shows; after retryLimit ticks the ad is closed.
 */
class CountdownTask extends TimerTask {
    final SplashModule module;
    private int ticks;

    CountdownTask(SplashModule module) {
        this.module = module;
        this.ticks = module.retryLimit;
    }

    @Override
    public void run() {
        if (--ticks > 0)
            return;
        cancel();
        SplashModule.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (module.timer != null)
                    module.timer.cancel();
                module.releaseAdViews();
            }
        });
    }
}
